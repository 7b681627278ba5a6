/*
 * Builds the three save-size choices offered for a photo and maps between a chosen option and a
 * stored string. getResolutions and getRotateResolutions read the file's real pixel size, swapping
 * width and height when ConfigUtils reports a 90 or 270 degree rotation. They then pass that size
 * to getResolutionBy, which picks a size band and builds the list. createSaveQualityValue turns a
 * selected option into a string, and findSaveResolution looks such a string up again in a
 * three-entry list; no state is kept between calls.
 */
package com.base.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.cuji.cam.camera.R;

import java.util.ArrayList;

import app.savedialog.Resolution;
import app.savedialog.SelectedOption;

/**
 *
 * ClassName: SaveResolutionHelper<br/>
 * Description: 文件分辨率相关辅助类<br/>
 *
 */
public class SaveResolutionHelper {

    /**
     * 创建保存质量的取值
     */
    public static String createSaveQualityValue(SelectedOption saveOption) {
        // Both checks throw instead of returning null, so an incomplete selection fails at once
        // rather than being stored as nothing.
        if (null == saveOption) {
            throw new RuntimeException("saveOption = null");
        }
        if (null == saveOption.option) {
            throw new RuntimeException("saveOption.getResolution() = null");
        }
        String value = null;
        String name = saveOption.option.name;
        // The Original entry is matched by name because its size follows the photo, while every
        // other option is matched by its size. A size outside 2160, 1440, 1080 and 720, such as
        // 1600, leaves the result null.
        if ("Original".equals(name)) {
            value = "Original";
        } else {
            int size = saveOption.option.size;
            if (2160 == size) {
                value = "2160";
            } else if (1440 == size) {
                value = "1440";
            } else if (1080 == size) {
                value = "1080";
            } else if (720 == size) {
                value = "720";
            }
        }
        return value;
    }

    /**
     * Checks the three entries in order and returns the first one whose name equals value or whose
     * size equals value read as an integer. Returns null when the list or value is null, when the
     * list does not hold exactly three entries, or when nothing matches.
     */
    public static Resolution findSaveResolution(
            ArrayList<Resolution> array, String value) {
        Resolution resolution = null;
        if (null != array && array.size() == 3 && null != value) {
            for (int idx = 0; idx < 3; idx++) {
                Resolution obj = array.get(idx);
                String name = obj.name;
                if (value.equals(name)) {
                    resolution = obj;
                    break;
                } else {
                    int size = Integer.parseInt(value);
                    if (size == obj.size) {
                        resolution = obj;
                        break;
                    }
                }
            }
        }
        return resolution;
    }

    /**
     * 根据图片分辨率,分别获取3种不同的尺寸
     */
    public static ArrayList<Resolution> getResolutionBy(Resources resources, int imageWidth, int imageHeight) {
        // sizes[0] is the width or height above which the photo counts as too large, and the other
        // entries are the target widths of the smaller options.
        int[] sizes = new int[]{5000, 2160, 1440, 1080, 720};
        // Each scaled option keeps this width-to-height ratio: its height is the target width
        // divided by the ratio, cut to an int.
        float ratio = imageWidth * 1.0F / imageHeight;

        ArrayList<Resolution> array = new ArrayList<Resolution>();
        // 图像分辨率过高，原图按 1/4 尺寸处理
        if (imageWidth > sizes[0] || imageHeight > sizes[0]) {
            String name = resources.getString(R.string.Original);
            array.add(new Resolution(name, imageWidth / 4, imageHeight / 4));
            name = resources.getString(R.string.Middle);
            array.add(new Resolution(name, 2160, (int) (2160 / ratio)));
            name = resources.getString(R.string.Normal);
            array.add(new Resolution(name, 1440, (int) (1440 / ratio)));
        } else if (imageWidth >= sizes[1]) {
            // 图像分辨率满足4K要求
            String name = resources.getString(R.string.Original);
            // The photo is at least 2160 wide here, so its own size comes first and the two
            // smaller options are 2160 and 1440 wide.
            array.add(new Resolution(name, imageWidth, imageHeight));
            name = resources.getString(R.string.Middle);
            array.add(new Resolution(name, sizes[1], (int) (sizes[1] / ratio)));
            name = resources.getString(R.string.Normal);
            array.add(new Resolution(name, sizes[2], (int) (sizes[2] / ratio)));
        } else if (imageWidth >= sizes[2] && imageWidth < sizes[1]) {
            // 图像分辨率满足2K要求
            String text = resources.getString(R.string.Original);
            // A 1600 x 800 photo lands here and gets Original 1600 x 800, then 2160 x 1080 and
            // 1440 x 720, so the High option is larger than the photo itself.
            array.add(new Resolution(text, imageWidth, imageHeight));
            text = resources.getString(R.string.High);
            array.add(new Resolution(text, sizes[1], (int) (sizes[1] / ratio)));
            text = resources.getString(R.string.Middle);
            array.add(new Resolution(text, sizes[2], (int) (sizes[2] / ratio)));
        } else if (imageWidth >= sizes[3] && imageWidth < sizes[2]) {
            // 图像分辨率满足1080P要求
            String text = resources.getString(R.string.Original);
            array.add(new Resolution(text, imageWidth, imageHeight));
            text = resources.getString(R.string.High);
            array.add(new Resolution(text, sizes[2], (int) (sizes[2] / ratio)));
            text = resources.getString(R.string.Middle);
            array.add(new Resolution(text, sizes[3], (int) (sizes[3] / ratio)));
        } else if (imageWidth >= sizes[4] && imageWidth < sizes[3]) {
            // 图像分辨率满足720P要求
            String text = resources.getString(R.string.Original);
            array.add(new Resolution(text, imageWidth, imageHeight));
            text = resources.getString(R.string.High);
            array.add(new Resolution(text, sizes[3], (int) (sizes[3] / ratio)));
            text = resources.getString(R.string.Middle);
            array.add(new Resolution(text, sizes[4], (int) (sizes[4] / ratio)));
        } else if (imageWidth < sizes[4]) {
            // 图像分辨率太低了
            String text = resources.getString(R.string.Original);
            // Below 720 wide both extra options are scaled up: 600 x 300 yields 1080 x 540 and 720
            // x 360 besides the original.
            array.add(new Resolution(text, imageWidth, imageHeight));
            text = resources.getString(R.string.High);
            array.add(new Resolution(text, sizes[3], (int) (sizes[3] / ratio)));
            text = resources.getString(R.string.Middle);
            array.add(new Resolution(text, sizes[4], (int) (sizes[4] / ratio)));
        }
        // The bands cover every width, so the list always holds three entries, which is what
        // findSaveResolution requires.
        return array;
    }

    /**
     * 计算并获取指定图片的分辨率选项信息。
     *
     * @param resources 系统资源对象
     * @param path      图片本地位置
     * @return {@link ArrayList<Resolution> 分辨率选项列表信息}
     */
    public static ArrayList<Resolution> getResolutions
    (Context context, Resources resources, String path, int imageWidth, int imageHeight) {
        //本应用沙盒内照片，且非公共环境路径
        //再次加载保存的图片信息
        if ((path.contains(context.getPackageName())) && (!ConfigUtils.sIsEnvironmentPublicPath(path))) {
            // Files inside the app's own storage that are not on a public path are read directly
            // by path.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置为true,只解析图片尺寸，不生成Bitmap对象
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int rotateDegree = ConfigUtils.readPictureDegree(context, path);

            int width;
            int height;
            // The decoded bounds describe the stored orientation, so a 90 or 270 degree rotation
            // swaps them to match the photo as shown.
            if ((rotateDegree == 90) || (rotateDegree == 270)) {
                width = options.outHeight;
                height = options.outWidth;
            } else {
                width = options.outWidth;
                height = options.outHeight;
            }
            // A zero width or height means the size could not be read, so the caller's imageWidth
            // and imageHeight are kept.
            if ((width != 0) && (height != 0)) {
                imageWidth = width;
                imageHeight = height;
            }
            return getResolutionBy(resources, imageWidth, imageHeight);
        } else {
            // On Android 10 and later, other paths are opened through the media content URI from
            // SaveBitmapUtils instead of by file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // 设置为true,只解析图片尺寸，不生成Bitmap对象
                options.inJustDecodeBounds = true;
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    // Any failure while opening or decoding is swallowed, which leaves the bounds
                    // at zero so the passed dimensions are used below. The descriptor is closed in
                    // finally whether or not decoding ran.
                    parcelFileDescriptor = context.getApplicationContext().getContentResolver()
                        .openFileDescriptor(SaveBitmapUtils.getImageContentUri(context, path), "r");
                    if ((parcelFileDescriptor != null) && (parcelFileDescriptor.getFileDescriptor() != null)) {
                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                    }
                } catch (Exception e) {
                } finally {
                    if (parcelFileDescriptor != null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (Exception ex) {
                        }
                    }
                }
                int rotateDegree = ConfigUtils.readPictureDegree(context, path);

                int width;
                int height;
                if ((rotateDegree == 90) || (rotateDegree == 270)) {
                    width = options.outHeight;
                    height = options.outWidth;
                } else {
                    width = options.outWidth;
                    height = options.outHeight;
                }

                if ((width != 0) && (height != 0)) {
                    imageWidth = width;
                    imageHeight = height;
                }
                return getResolutionBy(resources, imageWidth, imageHeight);
            } else {
                // Older releases read the file by path, as in the first branch.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // 设置为true,只解析图片尺寸，不生成Bitmap对象
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int rotateDegree = ConfigUtils.readPictureDegree(context, path);

                int width;
                int height;
                if ((rotateDegree == 90) || (rotateDegree == 270)) {
                    width = options.outHeight;
                    height = options.outWidth;
                } else {
                    width = options.outWidth;
                    height = options.outHeight;
                }
                if ((width != 0) && (height != 0)) {
                    imageWidth = width;
                    imageHeight = height;
                }
                return getResolutionBy(resources, imageWidth, imageHeight);
            }
        }
    }

    /**
     * 计算并获取指定图片旋转后的分辨率选项信息（宽高互换）。
     *
     * @param resources 系统资源对象
     * @param path      图片本地位置
     * @return {@link ArrayList<Resolution> 分辨率选项列表信息}
     */
    public static ArrayList<Resolution> getRotateResolutions(Context context, Resources resources, String path) {
        // The decoded bounds are used as they are, with no size from the caller to fall back on.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,只解析图片尺寸，不生成Bitmap对象
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int rotateDegree = ConfigUtils.readPictureDegree(context, path);

        int imageWidth;
        int imageHeight;
        if ((rotateDegree == 90) || (rotateDegree == 270)) {
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        // Passing height as width builds the list for the photo turned a quarter turn. For
        // example, a photo shown as 3000 x 6000 is banded as 6000 x 3000 and gets 1500 x 750, 2160
        // x 1080 and 1440 x 720.
        return getResolutionBy(resources, imageHeight, imageWidth);
    }

    /**
     * 通过正方形图像保存分辨率
     */
    public static ArrayList<Resolution> getSquareResolutions(Resources resources,
                                                             int squareWidth, int squareHeight) {
        // The given size goes straight to getResolutionBy, with no bands of its own.
        return getResolutionBy(resources, squareWidth, squareHeight);
    }
}
