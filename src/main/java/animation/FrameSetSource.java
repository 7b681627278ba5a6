package animation;

import app.callback.PathUtils;
import app.render.FilterGroup;

import java.util.Iterator;

public final class FrameSetSource extends FilterGroup {
    public FrameSetSource(String rootDirPath, FrameSet animDesc) {
        // Adds one child per frame, in list order. Frame types other than FrameIndex and
        // PlainEntry add nothing.
        Iterator itFrames = animDesc.frames.iterator();
        while (itFrames.hasNext()) {
            Frame animSeg = (Frame) itFrames.next();
            String fullPath = PathUtils.joinPath("file://", rootDirPath, "/").append(animSeg.baseName).toString();
            if (animSeg instanceof FrameIndex) {
                addChild(new IndexedFrameFilter(fullPath, (FrameIndex) animSeg));
                continue;
            }
            if (animSeg instanceof PlainEntry) {
                addChild(new PictureSize(fullPath, (PlainEntry) animSeg));
            }
        }
    }
}
