/*
 * Callers go through newInstance or open, which put the ImageData into the arguments. initView
 * reads it back, sizes the image view and sets up the window, and initData then fills the
 * resolution label and calls loadImage. loadImage shows the small URL when there is one. It then
 * either downloads the original to a file to measure it (when the stored width is 0) or loads the
 * original URL directly, offering a retry if that fails. The download button fetches the original
 * as a file, names it by id and MIME type, and hands it to copyFile, which writes the copy,
 * broadcasts a media scan and deletes the source file.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.ImageData;
import info.quanovan.funemo.mvp.ui.base.BaseDialogFragment;
import info.quanovan.funemo.util.CacheSizeHelper;
import info.quanovan.funemo.util.FileProviderHelper;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Full-screen dialog that previews an ImageData, shows its size and resolution, and saves the
 * original image to Api.imagesDir.
 */
public class PreviewImageFragment extends BaseDialogFragment {

    /**
     * Shows "W x H", optionally followed by the formatted size, and is rewritten with the decoded
     * bounds once a width-unknown image has been downloaded.
     */
    @BindView(R.id.tv_resolution)
    TextView tv_resolution;
    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;
    @BindView(R.id.loading_view)
    QMUILoadingView loadingView;
    /**
     * Found in initView itself, because initView resizes it before returning the layout.
     */
    ImageView imageView;
    /**
     * Read from the "image" argument in initView and null until then, so every later method
     * assumes initView has already run.
     */
    ImageData imageData;
    /**
     * Destination of the most recent save, set by the download-button handler.
     */
    File targetFile = null;

    private File saveDir;//保存地址

    {
        ScreenUtils.getScreenWidth();
        DensityUtils.dpToPx(30);
        DensityUtils.dpToPx(100);
    }


    /**
     * File returned by the download-only request on the width-unknown path; onDestroy deletes it.
     */
    private File tempFile = null;

    /**
     * Target of that download-only request, kept so that onDestroy can notify it.
     */
    SimpleTarget<File> downloadTarget = null;

    /**
     * Stores imageData under the key "image", which initView reads back. The fragment is therefore
     * only usable when created through this method or open.
     */
    public static PreviewImageFragment newInstance(ImageData imageData) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", imageData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps a bare path in a new ImageData with only its URL set. The activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public static void open(Activity activity, String path) {
        ImageData imageData = new ImageData();
        imageData.setUrl(path);
        newInstance(imageData).showDialog((FragmentActivity) activity);
    }

    public PreviewImageFragment() {


    }

    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProviderHelper.getUri(Utils.getContext(), "image/*", file);
        } else {
            return Uri.fromFile(file);
        }
    }


    /**
     * After the first call saveDir is set, so later calls return at once. Downloads write to
     * Api.imagesDir directly, so this has to run before any save.
     */
    private void ensureSaveDir() {
        if (saveDir != null) return;
        saveDir = new File(Api.imagesDir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
    }

    private void loadImage() {
        // When a small image exists, it is shown at once and the spinner is hidden. Without one,
        // the spinner runs until the original arrives.
        if (imageData.getSmallUrl() != null) {
            Utils.getImageLoader().loadImage(imageView.getContext(), ImageLoadConfig.newBuilder()
                    .setImageView(imageView)
                    .setPriority(Priority.HIGH)
                    .setSkipMemory(true)
                    .setCrossFade(true)
                    .setModel(imageData.getSmallUrl())
                    .build());
            if (loadingView == null) return;
            loadingView.setVisibility(View.GONE);
        } else {

            loadingView.start();
        }
        // initView resizes the view only when both stored dimensions are non-zero. A width of 0
        // therefore leaves the size unknown, and the original is downloaded and measured first.
        // Otherwise the URL is loaded straight into the already sized view.
        if (imageData.getW() == 0) {
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(true);
            downloadTarget = Glide.with(getContext())
                    .downloadOnly()
                    .load(imageData.getUrl())
                    .apply(options)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                            // The dialog may have been torn down before the download finishes, so
                            // the callback stops if either view is gone.
                            if (imageView == null) return;
                            if (loadingView == null) return;
                            loadingView.setVisibility(View.GONE);

                            // Kept so that onDestroy can delete this downloaded file.
                            tempFile = resource;
                            String path = resource.getPath();
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = true;
                            // 当inJustDecodeBounds设为true时，BitmapFactory.decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opt.outWidth和opt.outHeight。
                            BitmapFactory.decodeFile(path, opt);
                            tv_resolution.setText(opt.outWidth + " x " + opt.outHeight);

                            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = ScreenUtils.getScreenWidth();
                            // The decoded aspect ratio is scaled to the screen width. For example,
                            // a 1000 x 2000 image on a 1080-pixel-wide screen gives 2000 / 1000 *
                            // 1080 = 2160 pixels of height.
                            layoutParams.height = (int) ((float) opt.outHeight / (float) opt.outWidth * layoutParams.width);
                            imageView.setLayoutParams(layoutParams);
                            // The image is then displayed from the local file, so the original is
                            // not fetched a second time.
                            Utils.getImageLoader().loadImage(imageView.getContext(), ImageLoadConfig.newBuilder()
                                    .setImageView(imageView)
                                    .setPriority(Priority.HIGH)
                                    .setSkipMemory(true)
                                    .setCrossFade(true)
                                    .setModel(resource.getAbsolutePath())
                                    .build());


                        }
                    });

        } else {
            // On both success and failure the listener hides the spinner and returns false, which
            // leaves Glide's normal handling of the target in place. On failure it also shows a
            // message on cl_parent whose reload action runs loadImage again from the start.
            Utils.getImageLoader().loadImage(imageView.getContext(), ImageLoadConfig.newBuilder()
                    .setImageView(imageView)
                    .setPriority(Priority.HIGH)
                    .setListener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (loadingView == null) return false;
                            loadingView.setVisibility(View.GONE);
                            MessageHelper toast = MessageHelper.make(cl_parent);
                            toast.setMessage("原图加载失败, 请稍后重试!");
                            toast.setAction("重新加载", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadImage();

                                }
                            });
                            toast.setDuration(0);
                            toast.show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (loadingView == null) return false;
                            loadingView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .setModel(imageData.getUrl())
                    .build());
        }


    }

    /**
     * Asks the media scanner to index the saved file, once with getFileUri's URI and once with a
     * plain file URI. Any exception is only printed.
     */
    public static void scanFile(Activity activity, String file) {
        try {
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", getFileUri(new File(file))));
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the background container closes the dialog; the id check limits this to cl_parent.
     */
    @OnClick(R.id.cl_parent)
    void onClick(View view) {
        if (view.getId() == R.id.cl_parent) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // downloadTarget and tempFile are only set on the width-unknown path, so both are checked
        // for null. The downloaded file is deleted here so it does not outlive the dialog.
        if (downloadTarget != null) {
            downloadTarget.onDestroy();
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_image_preview, null);
        imageView = view.findViewById(R.id.iv_content);
        imageData = (ImageData) getArguments().getSerializable("image");
        // A window feature has to be requested before the dialog's content is added, which is why
        // this happens while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();

        if (imageData.getH() != 0 && imageData.getW() != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            // For example, stored dimensions of 800 x 600 on a 1080-pixel-wide screen give 600 /
            // 800 * 1080 = 810 pixels of height.
            layoutParams.height = (int) ((float) imageData.getH() / (float) imageData.getW() * layoutParams.width);
            imageView.setLayoutParams(layoutParams);
        }
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        attributes.windowAnimations = R.style.AnimFade;
        window.setAttributes(attributes);
        // A ColorDrawable created with no color is fully transparent, replacing the default dialog
        // background.
        window.setBackgroundDrawable(new ColorDrawable());
        return view;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. Only a copy that completes
     * without an exception triggers the media scan and the success message. The finally block
     * closes both streams and deletes oldfile whether or not the copy succeeded.
     */
    public void copyFile(File oldfile, File newfile) {

        InputStream streamFrom = null;
        OutputStream streamTo = null;
        try {
            streamFrom = new FileInputStream(oldfile);
            streamTo = new FileOutputStream(newfile);
            byte buffer[] = new byte[1024];
            int length;
            while ((length = streamFrom.read(buffer)) > 0) {
                streamTo.write(buffer, 0, length);
            }
            scanFile(getActivity(), newfile.getPath());
            MessageHelper.showSuccess("已保存: " + newfile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (streamFrom != null) {
                    streamFrom.close();
                }
                if (streamTo != null) {
                    streamTo.close();
                }
                oldfile.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog under the tag "PreviewImageFragment". If show throws, the exception is
     * printed and no dialog appears.
     */
    public void showDialog(FragmentActivity fragmentActivity) {
        try {
            show(fragmentActivity.getSupportFragmentManager(), "PreviewImageFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Creates the save directory here so it exists before the download button can write into
        // it.
        ensureSaveDir();
        tv_resolution.setText(imageData.getW() + " x " + imageData.getH());
        // The size is appended only when it is non-zero. For example, the label reads "800 x 600"
        // followed by three spaces and the formatted size.
        if (imageData.getSize() != 0) {
            tv_resolution.append("   " + CacheSizeHelper.formatSize(imageData.getSize()));
        }
        loadImage();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @OnClick(R.id.iv_download)
    void onClick() {
        // Fetches the original through Glide as a file, independently of loadImage. The info
        // message appears when loading starts, and an error message appears if the fetch fails.
        Glide.with(this).asFile().load(imageData.getUrl())
                .into(new SimpleTarget<File>() {
                          @Override
                          public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                              String path = resource.getPath();
                              BitmapFactory.Options opt = new BitmapFactory.Options();
                              opt.inJustDecodeBounds = true;
                              // 当inJustDecodeBounds设为true时，BitmapFactory.decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opt.outWidth和opt.outHeight。
                              BitmapFactory.decodeFile(path, opt);
                              // The name is the image id, or the current time in milliseconds when
                              // the id is null. For example, an id of "abc" gives Api.imagesDir +
                              // "abc", and the extension is appended next.
                              String filePath = Api.imagesDir + (imageData.getId() == null ? System.currentTimeMillis() : imageData.getId());
                              // If the file cannot be decoded, outMimeType is null and the default
                              // extension is used.
                              switch (opt.outMimeType == null ? "" : opt.outMimeType) {
                                  // For example, "image/png" gives "abc.png". WebP or any other
                                  // unlisted type falls to the default ".jpg".
                                  case "image/png":
                                      filePath += ".png";
                                      break;
                                  case "image/jpeg":
                                      filePath += ".jpg";
                                      break;
                                  case "image/gif":
                                      filePath += ".gif";
                                      break;
                                  default:
                                      filePath += ".jpg";
                                      break;
                              }
                              targetFile = new File(filePath);
                              // An earlier save with the same name is removed so that the new copy
                              // replaces it.
                              if (targetFile.exists()) {
                                  targetFile.delete();
                              }

                              // copyFile deletes resource afterwards, so the file Glide returned
                              // does not remain once it has been copied.
                              copyFile(resource, targetFile);
                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                              MessageHelper.showError("保存失败, 可截图保存");
                          }

                          @Override
                          public void onLoadStarted(@Nullable Drawable placeholder) {
                              MessageHelper.showInfo("加载中, 请稍后");
                          }
                      }

                );
    }
}
