// Stand-in for OkGo's FileCallback (OkGo is not served): writes the body to folder/fileName.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.FileConvert;

import java.io.File;

public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert convert;

    public FileCallback(String folder, String fileName) {
        convert = new FileConvert(folder, fileName);
        convert.callback = this;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = convert.convertResponse(response);
        response.close();
        return file;
    }
}
