/*
 * Shows one ImageEntity in a full-screen dialog, sizing the image to 70% of the screen width and
 * letting the user dismiss, save or delete, share, or look up similar images. Local entities load
 * straight from their file path, and the download button becomes a delete button. Remote entities
 * are fetched through Glide's downloadOnly into a cache file. That file is then measured,
 * displayed and copied into ApiConstants.IMAGE_SAVE_PATH. The copy lives in imageFile, and the
 * saved flag decides its fate: download or share (when ConfigUtils.isShareSave is on) set saved,
 * and onDestroy deletes the copy if it is still unsaved. initData reads imageEntity, which
 * initView sets from the arguments, so initView has to run first.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.ui.activity.SimilarImageActivity;
import info.quanovan.funemo.mvp.ui.base.BaseDialogFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.FileProviderHelper;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.config.ConfigUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.simple.eventbus.EventBus;

public class PreviewImageFragment extends BaseDialogFragment {

    /**
     * Bound by PreviewImageFragment_ViewBinding, not by initView, which looks up only iv_content
     * itself.
     */
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.fab_download)
    FloatingActionButton fab_download;
    @BindView(R.id.fab_search)
    FloatingActionButton fab_search;

    ImageView imageView;
    ImageEntity imageEntity;
    /**
     * Copy of the image under IMAGE_SAVE_PATH for remote entities, or the entity's own file for
     * local ones; it stays null until a remote download finishes.
     */
    File imageFile = null;
    /**
     * When true, onDestroy keeps imageFile; local entities start true so their file is never
     * removed there.
     */
    boolean saved = false;
    /**
     * Set by the scroll listener whenever scrollY changes and reset on each ACTION_DOWN, so a drag
     * that moved the content is not taken as a tap.
     */
    boolean scrolling = false;
    /**
     * Kept so onDestroy can clear the pending Glide download.
     */
    SimpleTarget<File> target = null;

    /**
     * The entity is stored under "image", the key initView reads back.
     */
    public static PreviewImageFragment newInstance(ImageEntity imageEntity) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", imageEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Screen height less the pixel sizes of 30dp and 100dp. Images shorter than this are centered
     * vertically, and taller ones keep the layout's own gravity and scroll.
     */
    private final int maxImageHeight = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(30.0F) - DensityUtils.dpToPx(100.0F);

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, null);
        imageView = view.findViewById(R.id.iv_content);


        imageEntity = (ImageEntity) getArguments().getSerializable("image");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        Window window = getDialog().getWindow();
        //去掉dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 70% of the screen and height follows the entity's aspect ratio. For example, on
        // a 1080px wide screen the width is 756, and a 400x600 image gets (600/400)*756 = 1134. If
        // the entity's width is 0, the float division gives infinity or NaN, which the int cast
        // turns into Integer.MAX_VALUE or 0.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) imageView.getLayoutParams());
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7d);
        int imageHeight = (int) ((imageEntity.getHeight() / ((float) imageEntity.getWidth())) * layoutParams.width);

        // 如果图片不满屏 用垂直居中
        if (imageHeight < maxImageHeight) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);

        //设置dialog的高度为当前手机屏幕的高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.DialogAnimation;
        //设置窗口的属性
        window.setAttributes(params);
        // A ColorDrawable made with no color has color 0, which is fully transparent, so only the
        // layout's content is visible.
        window.setBackgroundDrawable(new ColorDrawable());

        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a server path, a similar-image lookup is not offered.
        if (StringUtils.isEmpty(imageEntity.getPath())) {
            fab_search.setVisibility(View.GONE);
        }
        if (imageEntity.isLocal()) {
            saved = true;
            imageFile = new File(imageEntity.getFilePath());
            fab_download.setImageResource(R.drawable.delete);
            Utils.getImageLoader().loadImage(
                    imageView.getContext(),
                    ImageLoadConfig.newBuilder().setImageView(imageView)
                            .setPriority(Priority.HIGH)
                            .setModel(imageEntity.getFilePath())
                            .build()
            );
            fab_search.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(imageEntity.getPath())) {
            loadImage(imageEntity.getImageUrl(), "f" + System.currentTimeMillis());
        } else {
            // Keeps only the last segment, including its leading slash. For example, "x/y" becomes
            // "/y", which loadImage appends to IMAGE_SAVE_PATH.
            String fileName = imageEntity.getPath();
            if (fileName.contains("/")) {
                fileName = fileName.substring(fileName.lastIndexOf("/"));
            }
            loadImage(ApiConstants.IMAGE_BASE_URL + imageEntity.getPath(), fileName);
        }

        sv_content.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            long downTime = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestor views from stealing this gesture. Returning false below still
                // lets the scroll view handle the events itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        scrolling = false;
                        downX = v.getX();
                        downY = v.getY();
                        downTime = System.currentTimeMillis();
                        break;
                    // 松开
                    case MotionEvent.ACTION_UP:
                        // A tap counts only if it is released within 200ms, with no scroll since
                        // ACTION_DOWN and a view position that moved by at most 5px on each axis.
                        if (System.currentTimeMillis() - downTime <= 200) {
                            // 点击时间比较短 并且没有滑动过
                            if (!scrolling && Math.abs(v.getX() - downX) <= 5 && Math.abs(v.getY() - downY) <= 5) {
                                // 取消dialog
                                dismiss();
                            }
                        }
                        break;
                }
                return false;
            }
        });

        sv_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            scrolling = Math.abs(scrollY - oldScrollY) > 0;
        });
    }


    /**
     * Any exception from showing is printed and the dialog simply does not appear.
     */
    public void show(FragmentActivity context) {
        try {
            show(context.getSupportFragmentManager(), "PreviewImageFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the original file at url, then sizes, shows and copies it. fileName becomes the
     * base name of the copy under IMAGE_SAVE_PATH.
     */
    private void loadImage(String url, String fileName) {

        // 从网络加载原图
        target = Glide.with(getContext())
                .downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The view may already be gone if the download finishes after the dialog's
                        // view is torn down.
                        if (imageView == null) return;
                        String filePath = resource.getPath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding fills outWidth, outHeight and outMimeType without
                        // allocating pixels, so even a large image is cheap to measure here.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);

                        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) imageView.getLayoutParams());
                        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7d);
                        // Same 70%-width aspect scaling as initView, but it uses the real decoded
                        // size rather than the entity's declared size.
                        layoutParams.height = (int) (((float) options.outHeight / options.outWidth) * layoutParams.width);

                        // 如果图片不满屏 用垂直居中
                        if (layoutParams.height < maxImageHeight) {
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        }
                        imageView.setLayoutParams(layoutParams);

                        Utils.getImageLoader().loadImage(
                                imageView.getContext(),
                                ImageLoadConfig.newBuilder()
                                        .setImageView(imageView)
                                        .setPriority(Priority.HIGH)
                                        .setModel(resource.getAbsolutePath())
                                        .build()
                        );

                        String outMimeType = options.outMimeType;

                        String formatStr;

                        String outMimePath = ApiConstants.IMAGE_SAVE_PATH + fileName;

                        // A null outMimeType, from a file that cannot be decoded, falls through to
                        // the default case.
                        switch (outMimeType == null ? "" : outMimeType) {
                            case "image/png":
                                formatStr = outMimePath + ".png";
                                break;
                            case "image/jpeg":
                                formatStr = outMimePath + ".jpg";
                                break;
                            case "image/gif":
                                formatStr = outMimePath + ".gif";
                                break;
                            default:
                                formatStr = outMimePath + ".jpg";
                                break;
                        }

                        imageFile = new File(formatStr);
                        // Any earlier file at this path is removed before the cache file is copied
                        // over it.
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        copyFile(resource, imageFile);
                    }
                });

    }


    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Errors are printed rather
     * than thrown, and both streams are closed in finally even when opening the second one fails.
     */
    public static void copyFile(File fromFile, File toFile) {

        FileInputStream ins = null;
        FileOutputStream out = null;
        try {
            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] b = new byte[1024];
            int n = 0;
            while ((n = ins.read(b)) > 0) {
                out.write(b, 0, n);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (ins != null)
                    ins.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the download through the application context, so an unfinished request does not
        // later call into this fragment.
        if (target != null) {
            Glide.with(getContext().getApplicationContext()).clear(target);
        }

        // 如果没有保存 并且加载过图片, 则移除缓存
        if (imageFile != null && !saved) {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    @OnClick({R.id.cl_parent, R.id.fab_download, R.id.fab_share, R.id.fab_search})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.cl_parent:
                dismiss();
                break;
            // For a local entity this deletes its file, posts the entity under the "DELETE_IMAGE"
            // tag so other screens can drop it, and closes. For a remote entity the copy already
            // exists, so saving just announces it to the media scanner and sets saved, which keeps
            // onDestroy from deleting it.
            case R.id.fab_download:
                if (imageEntity.isLocal()) {
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    MessageHelper.showSuccess("已删除");
                    EventBus.getDefault().post(imageEntity, "DELETE_IMAGE");
                    dismiss();
                    return;
                }


                // imageFile is still null, or missing, when the download has not finished or
                // failed, so there is nothing to keep.
                if (imageFile == null || !imageFile.exists()) {
                    MessageHelper.showError("保存失败, 请检查网络");
                    dismiss();
                    return;
                }
                MessageHelper.showSuccess("保存成功：" + imageFile.getAbsolutePath());
                notifyMediaScanner(getActivity(), imageFile.getAbsolutePath());
                saved = true;
                break;
            case R.id.fab_search: {
                Intent intent = new Intent(getActivity(), SimilarImageActivity.class);
                intent.putExtra("id", imageEntity.getId());
                startActivity(intent);
                dismiss();
                break;
            }
            // Sharing needs the copied file. If share-save is enabled, the copy is also kept and
            // scanned, just like a download.
            case R.id.fab_share:
                if (imageFile == null || !imageFile.exists()) {
                    MessageHelper.showError("分享失败, 请检查网络");
                    dismiss();
                    return;
                }
                if (ConfigUtils.isShareSave()) {
                    saved = true;
                    notifyMediaScanner(getActivity(), imageFile.getAbsolutePath());
                }
                shareImage();
                break;
        }
    }

    /**
     * Sends imageFile through a chooser, granting read and write permission on the Uri so a
     * FileProvider content Uri can be opened by the receiver.
     */
    public void shareImage() {
        Intent share_intent = new Intent();
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.putExtra(Intent.EXTRA_STREAM, getShareUri(imageFile));  //添加分享内容
        share_intent.setType("image/*");//设置分享内容的类型
        share_intent = Intent.createChooser(share_intent, "分享到");
        startActivity(share_intent);
    }


    public static Uri getShareUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProviderHelper.getUri(Utils.getContext(), "image/*", file);
        }
        return Uri.fromFile(file);
    }


    /**
     * Posts "REFRESH_DOWNLOAD_PAGE" first. It then sends the scan broadcast twice, once with the
     * share Uri and once with a file Uri, so on Android N and later both forms are sent. Any
     * failure is only printed.
     */
    public static void notifyMediaScanner(Activity context, String filePath) {
        try {
            EventBus.getDefault().post("", "REFRESH_DOWNLOAD_PAGE");
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getShareUri(new File(filePath))));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
