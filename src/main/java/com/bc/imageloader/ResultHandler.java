/*
 * Shows finished loads on the main thread. Each message carries an ImageResult, which is applied
 * only if the view's tag still equals the loaded URL and a bitmap exists.
 */
package com.bc.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bc.imageloader.display.AnimatedDisplayer;

/**
 * 处理加载结果的Handler
 */
public class ResultHandler extends Handler {

    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * 图片加载完毕后，在UI线程中显示
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ImageResult result = (ImageResult) msg.obj;
        if(result.imageView == null)
            return;

        String tag = (String) result.imageView.getTag();
        //标签与地址一致时才显示
        if (tag.equals(result.url) && result.bitmap != null) {
            //动画显示器或非磁盘缓存加载的图片才使用显示变换
            boolean animated = result.transformation != null
                    && (result.transformation instanceof AnimatedDisplayer
                    || !result.fromDisk);

            // The displayer runs for animated displayers or for any bitmap not read from the disk
            // cache; disk hits with other displayers are set directly.
            if(animated)
                result.transformation.display(result.bitmap, result.imageView);
            else
                result.imageView.setImageBitmap(result.bitmap);
        }
    }
}
