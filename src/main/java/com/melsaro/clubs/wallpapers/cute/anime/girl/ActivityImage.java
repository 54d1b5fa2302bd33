/*
 * Shows one full-size image named by the launching intent, and lets the user set it as wallpaper,
 * save it, share it or mark it as a favorite. loadImageTask reads the "filename", "favorite" and
 * "position" extras and builds the path "<filename>.jpg". It then hands that path to
 * connectImageBig, using a hierarchy whose progress drawable reports load level. MyViewHandler
 * turns that level into a percent label and zooms in once loading reaches 100. Wallpaper, save and
 * share each rebuild the same request through buildImageUrl. Save and share first look for the
 * encoded file in Fresco's disk cache and fall back to fetching a decoded bitmap.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ActivityImage extends ActivityBase {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * tell the storage request apart.
     */
    static final int REQUEST_PERMISSION_STORAGE = 1;
    PhotoDraweeView mBigImageView;
    ImageView mBtnBack;
    ImageView mBtnPreview;
    ImageView mBtnDownload;
    ImageView mBtnShare;
    ImageView mBtnFavorite;
    ProgressBar mLoadingProgress;
    TextView mLoadingProgressTxt;
    /**
     * Stays -1 when the intent has no "position" extra; it is only echoed back to the caller in
     * the favorite result intent.
     */
    int mPosition = -1;
    /**
     * Set in loadImageTask to the file name plus ".jpg" and fed to buildImageUrl by every action,
     * so all of them address the same remote image.
     */
    String mBigPath = "";
    String mFileName = "";
    /**
     * A non-empty value means the image is a favorite; the toggle in onClick rewrites it to "1" or
     * "".
     */
    String mFavorites = "";
    MyADs myADs;
    /**
     * Created at field initialisation, so it already exists when the progress drawable starts
     * reporting levels during loadImageTask.
     */
    MyViewHandler myViewHandler = new MyViewHandler(ActivityImage.this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cotent_image);
        // initViews must run before loadImageTask, because loadImageTask calls
        // mBtnFavorite.setSelected and needs the button already found.
        initViews();
        loadImageTask();
        loadADTask();
    }

    public void loadADTask(){
        myADs = new MyADs(this);
        myADs.setFacebookBannerId("");
        myADs.initAllADs();
    }

    public void loadImageTask() {
        Intent intent = getIntent();
        // With no intent nothing is loaded, and every field keeps its default value.
        if (intent != null) {
            mFileName = intent.getStringExtra("filename");
            mFavorites = intent.getStringExtra("favorite");
            mPosition = intent.getIntExtra("position", -1);
            // getStringExtra returns null when the extra is absent, so a missing extra and an
            // empty one both leave the favorite button unselected.
            if (mFavorites != null && mFavorites.length() > 0) {
                mBtnFavorite.setSelected(true);
            }
            // For example, filename "abc" gives "abc.jpg", the path used for display, wallpaper,
            // save and share.
            mBigPath = mFileName + ".jpg";
            Debug.v("mBIG:" + mBigPath);

            mBigImageView = (PhotoDraweeView) findViewById(R.id.big_image);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());

            // Fresco changes this drawable's level as the download progresses; the subclass
            // forwards each change to myViewHandler.
            MyAnimationDrawable myAnimationDrawable = new MyAnimationDrawable();
            GenericDraweeHierarchy hierarchy = builder.setProgressBarImage(myAnimationDrawable)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            mBigImageView.setHierarchy(hierarchy);

            // Actual loading is delegated to connectImageBig, which gets the view, the path and
            // the main server id.
            connectImageBig(ActivityImage.this, mBigImageView, mBigPath, MyDatas.mainServerID);
        }
    }

    public void initViews() {
        mBtnBack = (ImageView) findViewById(R.id.image_activity_btn_back);
        mBtnBack.setOnClickListener(myOnClickListener);

        mBtnPreview = (ImageView) findViewById(R.id.image_activity_btn_preview);
        mBtnPreview.setOnClickListener(myOnClickListener);

        mBtnDownload = (ImageView) findViewById(R.id.image_activity_btn_download);
        mBtnDownload.setOnClickListener(myOnClickListener);

        mBtnShare = (ImageView) findViewById(R.id.image_activity_btn_share);
        mBtnShare.setOnClickListener(myOnClickListener);

        mBtnFavorite = (ImageView) findViewById(R.id.image_activity_btn_favorite);
        mBtnFavorite.setOnClickListener(myOnClickListener);

        mLoadingProgressTxt = (TextView) findViewById(R.id.loading_progress_txt);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, but the superclass result is still returned for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setWallpaper() {
        try {
            final WallpaperManager wpm = WallpaperManager.getInstance(this);
            // The request is built exactly as in savePic and share, so all three resolve to the
            // same URL and cache entries.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(buildImageUrl(this, mBigPath, MyDatas.mainServerID)))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();

            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

            // BaseBitmapDataSubscriber hands the bitmap over only for the length of the callback.
            // UiThreadImmediateExecutorService runs that callback on the UI thread, where the
            // toasts and the chooser can show, at once when the result arrives there.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // A null bitmap reuses the save-failed message rather than a
                    // wallpaper-specific one.
                    if (bitmap == null) {
                        Toast.makeText(ActivityImage.this,
                                getString(R.string.toast_savePics_failed),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        try {
                            // If setBitmap throws, the exception is only printed and no toast is
                            // shown.
                            wpm.setBitmap(bitmap);
                            Toast.makeText(ActivityImage.this,
                                    getString(R.string.toast_setwallpaper_success),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed download shows the same message as a missing bitmap.
                @Override
                public void onFailureImpl(DataSource dataSource) {
                    Toast.makeText(ActivityImage.this,
                            getString(R.string.toast_savePics_failed),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savePicToSDCard() {
        try {
            // Without WRITE_EXTERNAL_STORAGE the permission is requested, and savePic runs later
            // from onRequestPermissionsResult once granted; otherwise the image is saved at once.
            if (ContextCompat.checkSelfPermission(ActivityImage.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivityImage.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_STORAGE);
            } else {
                savePic();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void savePic() {
        try {
            // The target is the public Pictures directory, with the file named after mFileName,
            // for example Pictures/abc.jpg.
            final String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            final String storeFileName = mFileName + ".jpg";
            File storeFolder = new File(storePath);
            if (!storeFolder.exists()) {
                storeFolder.mkdirs();
            }
            File storeFile = new File(storePath, storeFileName);
            Debug.v(storePath + "," + storeFileName);
            // An empty file is created up front; the cache copy or the JPEG compress below then
            // overwrites it.
            if (!storeFile.exists()) {
                storeFile.createNewFile();
            }
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(buildImageUrl(this, mBigPath, MyDatas.mainServerID)))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // The encoded cache key for this request lets getCachedImageOnDisk find the downloaded
            // bytes, if Fresco has already stored them on disk.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
            File cacheFile = getCachedImageOnDisk(cacheKey);
            if (cacheFile != null) {
                Debug.v("cacheFile not null");
                // The cached bytes are copied unchanged in 1 KB chunks, so the saved file keeps
                // the downloaded encoding instead of being re-compressed. read returns -1 at end
                // of stream, which ends the loop.
                FileInputStream fis = new FileInputStream(cacheFile);
                FileOutputStream fos = new FileOutputStream(storeFile);
                byte[] bytes = new byte[1024];
                int index;
                while ((index = fis.read(bytes)) > 0) {
                    fos.write(bytes, 0, index);
                }
                fis.close();
                fos.close();
                // The media scanner broadcast makes the new file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(storeFile);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(this, getString(R.string.toast_savewallpaper_success), Toast.LENGTH_SHORT).show();
            } else {
                // With no disk copy, the image is fetched as a decoded bitmap and written out
                // again as a JPEG.
                Debug.v("cacheFile is null");
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            Toast.makeText(ActivityImage.this,
                                    getString(R.string.toast_savePics_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        File appDir = new File(Environment.getExternalStorageDirectory(), "AppImages");
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        // Same path as storeFile above, so this path also ends in
                        // Pictures/<filename>.jpg.
                        File file = new File(storePath, storeFileName);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            assert bitmap != null;
                            // Quality 100 is the highest JPEG setting, so the re-encoded file
                            // loses as little detail as possible.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();

                            // 发送广播通知更新图库
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);

                            Toast.makeText(ActivityImage.this,
                                    getString(R.string.toast_savewallpaper_success),
                                    Toast.LENGTH_SHORT)
                                    .show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A failed download takes back the empty file made above and says so.
                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        if (storeFile.length() == 0) {
                            storeFile.delete();
                        }
                        Toast.makeText(ActivityImage.this,
                                getString(R.string.toast_savePics_failed),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here, and a grant immediately carries out the save
        // that was postponed.
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePic();
            } else {
                Toast.makeText(ActivityImage.this,
                        getString(R.string.toast_need_save_permission),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public void setFavorite(String aFileName) {
        // Only called from the favorite toggle when an image is being marked; unmarking never
        // reaches the remote task.
        setRemoteFavoriteTask(aFileName);
    }

    public void share() {
        try {
            // The intent starts as text/plain with a subject and text, and is switched to
            // image/jpg only once an image file is attached.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "share");
            intent.putExtra(Intent.EXTRA_TEXT, "I would like to share this with you...");
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(buildImageUrl(this, mBigPath, MyDatas.mainServerID)))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
            File cacheFile = getCachedImageOnDisk(cacheKey);
            if (cacheFile != null) {
                Debug.v("cacheFile not null");
                // If the cache entry is not an existing regular file, no chooser is opened at all.
                if (cacheFile.exists() && cacheFile.isFile()) {
                    intent.setType("image/jpg");
                    // The cache is private to the app, so the file goes out through the app's
                    // provider, with a grant to read it.
                    Uri u = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            cacheFile);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser is titled with the activity's title.
                    startActivity(Intent.createChooser(intent, getTitle()));
                }
            } else {
                Debug.v("cacheFile is null");
                // For an uncached image, the same steps as savePic's fallback first write it to
                // Pictures/<filename>.jpg. Sharing such an image therefore also leaves a saved
                // copy.
                final String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                final String storeFileName = mFileName + ".jpg";
                File storeFolder = new File(storePath);
                if (!storeFolder.exists()) {
                    storeFolder.mkdirs();
                }
                File storeFile = new File(storePath, storeFileName);
                if (!storeFile.exists()) {
                    storeFile.createNewFile();
                }
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            Toast.makeText(ActivityImage.this,
                                    getString(R.string.toast_savePics_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        File appDir = new File(Environment.getExternalStorageDirectory(), "AppImages");
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        File file = new File(storePath, storeFileName);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            assert bitmap != null;
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            // The chooser opens only if the compressed file exists, so a failed
                            // write ends silently.
                            if (file.exists() && file.isFile()) {
                                intent.setType("image/jpg");
                                Uri u = Uri.fromFile(file);
                                intent.putExtra(Intent.EXTRA_STREAM, u);
                                startActivity(Intent.createChooser(intent, getTitle()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is null or Fresco's main disk cache has no entry for it; otherwise
     * it returns the file behind the cached resource.
     */
    public static File getCachedImageOnDisk(CacheKey cacheKey) {
        File localFile = null;
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource =
                        ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                // The cast relies on the main file cache giving a FileBinaryResource for the key.
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    // Progress drawable whose level changes are turned into a percentage for the progress text
    class MyAnimationDrawable extends AnimationDrawable {
        @Override
        protected boolean onLevelChange(int level) {
            // Drawable levels run from 0 to 10000, so dividing by 100 yields a percent. For
            // example, level 4567 gives 45.67, truncated to 45, and level 10000 gives exactly 100,
            // which triggers the finished branch in the handler.
            int percent = (int) ((float) level / 100);
            // Progress goes through the handler, so the label is updated from its message queue
            // and not inside the drawable callback.
            myViewHandler.setMsgUpdateProgressTxt(percent);
            return super.onLevelChange(level);
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the activity itself is torn down.
        if (myADs != null){
            myADs.destroyADs();
        }
        super.onDestroy();
        // Clears pending progress messages so none of them touch views after destruction.
        myViewHandler.removeCallbacksAndMessages(null);//清空handler消息队列
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_activity_btn_back:
                    finish();
                    break;
                case R.id.image_activity_btn_preview:
                    // The preview button sets the wallpaper and also reports a download for this
                    // file name through setRemoteDownloadsTask.
                    setWallpaper();
                    setRemoteDownloadsTask(mFileName);
                    break;
                case R.id.image_activity_btn_favorite:
                    // The button flips immediately for feedback, while the database write and
                    // remote call happen on a new thread.
                    final boolean currentStatus = !mBtnFavorite.isSelected();
                    mBtnFavorite.setSelected(currentStatus);
                    new Thread() {
                        public void run() {
                            super.run();
                            // Looper.prepare and Looper.loop give this worker thread a message
                            // loop, so code on it that needs a Looper, such as a Handler or Toast,
                            // can run; the loop ends once what is queued is handled.
                            Looper.prepare();
                            MyDatabase mDB = new MyDatabase(ActivityImage.this);
                            if (currentStatus) {
                                mFavorites = "1";
                            } else {
                                mFavorites = "";
                            }
                            // Stores "1" or "" against the file name, matching what mFavorites
                            // holds after the toggle.
                            mDB.setFavoriteByFileName(mFileName, mFavorites);
                            mDB.close();
                            if (currentStatus) {
                                // The remote favorite task is only called when turning a favorite
                                // on; turning it off changes only the local database.
                                setFavorite(mFileName);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("filename", mFileName);
                            intent.putExtra("position", mPosition);
                            intent.putExtra("favorite", mFavorites);
                            // RESULT_CODE_SET_FAVORITE carries the file name, list position and new
                            // favorite value, so the caller can update the matching entry.
                            setResult(RESULT_CODE_SET_FAVORITE, intent);
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    }.start();
                    break;
                case R.id.image_activity_btn_download:
                    savePicToSDCard();
                    break;
                case R.id.image_activity_btn_share:
                    share();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity reachable.
     */
    static class MyViewHandler extends Handler{
        private WeakReference<ActivityImage> mActivity;
        static final int MSG_UPDATE_PROGRESS_TXT = 0;
        /**
         * Shared between setMsgUpdateProgressTxt and handleMessage; messages carry no payload, so
         * each one shows whatever value is stored when it is handled.
         */
        int mProgressPercent = 0;

        MyViewHandler(ActivityImage activityImage){
            mActivity = new WeakReference<>(activityImage);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            if (mActivity.get() != null) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_UPDATE_PROGRESS_TXT:
                        mActivity.get().mLoadingProgressTxt.setText(mProgressPercent + "%");
                        // At 100 the label and spinner are hidden and the image is zoomed to
                        // bigScale around the screen centre. For example, a 1080 by 1920 screen
                        // gives the focal point (540, 960).
                        if (mProgressPercent >= 100) {
                            mActivity.get().mLoadingProgressTxt.setVisibility(View.GONE);
                            mActivity.get().mLoadingProgress.setVisibility(View.GONE);

                            Attacher mAttacher = mActivity.get().mBigImageView.getAttacher();
                            mAttacher.setScale(ActivityBase.bigScale,
                                    ActivityBase.screenWidthPIX / 2,
                                    ActivityBase.screenHeightPIX / 2,
                                    true);
                        }
                        break;
                }
            }
        }
        /**
         * Every call sends a message, so a burst of level changes queues several messages, and
         * each draws the latest stored percent.
         */
        public void setMsgUpdateProgressTxt(int aProgressPercent){
            mProgressPercent = aProgressPercent;
            sendEmptyMessage(MSG_UPDATE_PROGRESS_TXT);
        }

    }
}
