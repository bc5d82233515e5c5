/*
 * Attaches a picture to an inspection or survey question passed in the fragment arguments. On the
 * first resume it launches an image picker. When the picker returns, the chosen file is appended
 * to each question's captured-image list and the back stack is popped. A second path uses the
 * in-app camera: the capture button builds a timestamped file name and hands it to a camera
 * handler thread, which calls back through CameraListener. The picture is saved by a background
 * task, and the image is added the same way only when that task answers "ok". The camera is
 * released on pause, and the thread is quit on destroy.
 */
package com.alnotro.travellingsalesman.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.util.FileUriUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveImageDataAsynctask;
import com.alnotro.travellingsalesman.constant.ApplicationConstant;
import com.alnotro.travellingsalesman.interfaces.CameraListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.util.CameraAdapter;
import com.alnotro.travellingsalesman.util.CameraHandlerThread;
import com.alnotro.travellingsalesman.view.CustomCameraPreview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class InspectionMediaFragment extends Fragment implements CameraListener, View.OnClickListener {

    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private CustomCameraPreview mPreview;
    private FloatingActionButton mBtnTakePicture, mBtnRefresh;
    private CameraHandlerThread mCameraHandlerThread;

    private Resource mResource;
    private InspectionQuestions mQuestion;
    private SurveyQuestions mSurveyQuestion;
    private String mFileName;
    private CameraAdapter mCameraAdapter;
    /**
     * Cleared before each capture and set when the camera delivers a file.
     */
    File mFile;
    /**
     * Set on the first resume so the picker is launched only once per fragment instance, not on
     * every return to this screen.
     */
    private boolean isPickerStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires the host to be a DashboardActivity, whose permission, progress-dialog
        // and fragment-manager methods are used throughout.
        mActivity = (DashboardActivity) getActivity();
        // Created in onCreate on the main thread, so the camera thread can post results back to
        // the UI thread through it.
        Handler handler = new Handler();
        mCameraHandlerThread = new CameraHandlerThread(TAG, mActivity, handler, this);
        mCameraHandlerThread.start();
        mCameraHandlerThread.getLooper();
        mCameraAdapter = CameraAdapter.getInstance(mActivity);
        // Each of the three keys is optional; an absent key leaves its field null, and later code
        // branches on which of them were supplied.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("mResource"))
                mResource = mBundle.getParcelable("mResource");
        }
        if (mBundle != null) {
            if (mBundle.containsKey("mQuestion"))
                mQuestion = mBundle.getParcelable("mQuestion");
        }
        if (mBundle != null) {
            if (mBundle.containsKey("mSurveyQuestion"))
                mSurveyQuestion = mBundle.getParcelable("mSurveyQuestion");
        }
        Log.i(TAG, "camera handler thread started.");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host menu must contain every id below, because each looked-up item is changed
        // without a null check.
        super.onPrepareOptionsMenu(menu);
        //Hide Menu Items
        MenuItem item = menu.findItem(R.id.action_Refresh);
        item.setVisible(false);
        item = menu.findItem(R.id.action_allowance);
        item.setVisible(false);
        item = menu.findItem(R.id.action_history);
        item.setVisible(false);
        item = menu.findItem(R.id.action_configuration);
        item.setVisible(false);
        item = menu.findItem(R.id.action_notification);
        item.setVisible(false);
        item = menu.findItem(R.id.action_logout);
        item.setVisible(false);
        item = menu.findItem(R.id.action_visithistory);
        item.setVisible(false);
        item = menu.findItem(R.id.action_sync_permission);
        item.setVisible(false);
        item = menu.findItem(R.id.action_location_tracking);
        item.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camerainspection, container, false);
        initView(view);
        return view;
    }

    /**
     * This method initializes View Components
     *
     * @param view, View
     */
    private void initView(@NonNull View view) {
        mPreview = view.findViewById(R.id.cameraPreview);
        mBtnTakePicture = view.findViewById(R.id.captureImageButton);
        mBtnRefresh = view.findViewById(R.id.refreshCameraButton);
        mBtnTakePicture.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the fragment on screen.
        if (resultCode == Activity.RESULT_OK) {
            String path = FileUriUtils.INSTANCE.getRealPath(requireActivity(), data.getData());
            // 1234 is the request code passed to start() in onResume, so only picker results reach
            // this branch.
            if (requestCode == 1234) {
                AppController.getInstance().showLog("start image path "+path);
                File file=new File(path);
                updateSubmittedImageList(file.getPath(),file.getName());

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captureImageButton:
                // Disabled at once so repeated taps cannot start a second capture; it is enabled
                // again only when the permission check fails.
                mBtnTakePicture.setEnabled(false);
                boolean isPermit = mActivity.checkUsesPermission(mActivity, ApplicationConstant.PERMISSION.CAMERAPERMISSION.ordinal());
                if (isPermit) {
                    mFile = null;
                    buildFileName();
                    mCameraHandlerThread.setFileName(mFileName);
                    // The file name must be set before takePicture so the thread writes to the
                    // name just built.
                    mCameraHandlerThread.takePicture();
                } else {
                    mBtnTakePicture.setEnabled(true);
                }
                break;
            case R.id.refreshCameraButton:
                // Reopens camera 0 through the handler thread and shows the capture button again.
                obtainCamera();
                setButtonsState(ButtonsState.TAKE_PICTURE);
                break;
        }
    }

    @Override
    public void onResume() {
        AppController.getInstance().showLog("onResume started.");
        super.onResume();
        if (isPickerStarted) return;
        isPickerStarted = true;
        // The picked image is cropped, compressed with a size limit of 512 and scaled to at most
        // 1080 by 1080 pixels; the result comes back to onActivityResult.
        ImagePicker.Companion.with(this)
                .crop()
                .compress(512)
                .maxResultSize(1080, 1080)
                .start(1234);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause started.");
        super.onPause();
        // Frees the camera whenever the fragment leaves the foreground, including while the picker
        // activity covers it.
        releaseCamera();
    }

    private void obtainCamera() {
        mCameraHandlerThread.queueOpenCamera(0);
        setButtonsState(ButtonsState.TAKE_PICTURE);
    }

    private void releaseCamera() {
        mCameraAdapter.releaseCamera();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy started.");
        super.onDestroy();
        // Stops the camera thread, so work queued to it after this point does not run.
        mCameraHandlerThread.quit();
        Log.i(TAG, "Camera thread quit.");
    }

    /**
     * Asks the media scanner to index the given file
     */
    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        mActivity.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onCameraOpened() {
        Log.i(TAG, "onCameraOpened started.");
        // Runs once the handler thread has opened the camera, so the preview surface is set up
        // only when a camera is available.
        mPreview.initCameraSurfaceHolder();
    }

    @Override
    public void onPictureReady(File file) {
        String filePath;
        String fileName;
        // A null file skips saving, but the camera is still released below in both cases.
        if (file != null) {
            mFile = file;
            filePath = file.getAbsolutePath();
            fileName = file.getName();
            Log.i("jdoe", "onPictureReady file path: " + filePath);
            mCameraHandlerThread.savePicture(fileName);
            saveImageData(filePath, fileName);
        }
        releaseCamera();

    }

    /**
     * Both question types may be present; the image is then added to each. A null list is replaced
     * by a new one and stored back on the question. Popping the back stack returns to the screen
     * that opened this fragment.
     */
    private void updateSubmittedImageList(String filePath, String fileName) {
        if (mQuestion != null) {
            SubmittedQuestionImage imageItem = new SubmittedQuestionImage();
            imageItem.setImagePath(filePath);
            imageItem.setImageName(fileName);
            ArrayList<SubmittedQuestionImage> submittedQuestionImages = mQuestion.getCapturedQuestionImages();
            if (submittedQuestionImages == null) {
                submittedQuestionImages = new ArrayList<>();
            }
            submittedQuestionImages.add(imageItem);
            mQuestion.setCapturedQuestionImages(submittedQuestionImages);
        }

        if (mSurveyQuestion != null) {
            SubmittedSurveyQuestionImage imageItem = new SubmittedSurveyQuestionImage();
            imageItem.setImagePath(filePath);
            imageItem.setImageName(fileName);
            ArrayList<SubmittedSurveyQuestionImage> submittedQuestionImages = mSurveyQuestion.getCapturedQuestionImages();
            if (submittedQuestionImages == null) {
                submittedQuestionImages = new ArrayList<>();
            }
            submittedQuestionImages.add(imageItem);
            mSurveyQuestion.setCapturedQuestionImages(submittedQuestionImages);
        }

        if (mActivity != null) {
            mActivity.getSupportFragmentManager().popBackStack();
        }
    }

    private enum ButtonsState {
        TAKE_PICTURE, UPLOAD
    }

    /**
     * TAKE_PICTURE shows only the capture button and makes it usable; UPLOAD hides it and shows
     * only the refresh button.
     */
    private void setButtonsState(ButtonsState state) {
        switch (state) {
            case TAKE_PICTURE:
                mBtnTakePicture.setEnabled(true);
                mBtnTakePicture.setClickable(true);
                mBtnTakePicture.show();
                mBtnRefresh.hide();
                break;
            case UPLOAD:
                mBtnTakePicture.setClickable(false);
                mBtnTakePicture.hide();
                mBtnRefresh.show();
                break;
        }
    }

    private void saveImageData(final String filePath, final String fileName) {
        AppController.getInstance().showLog("file path " + filePath + "file name " + fileName);
        // The progress dialog is shown only while the activity is not finishing, and both
        // callbacks hide it again.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        new SaveImageDataAsynctask(mActivity,
                mCameraHandlerThread,
                fileName,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        mActivity.hideProgressDialog();
                        // The reply is compared ignoring case, so "OK" also counts; any other
                        // reply closes the dialog without adding the image.
                        if (response.equalsIgnoreCase("ok")) {
                            updateSubmittedImageList(filePath, fileName);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "something went wrong!!"
                                + "please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                }).executeOnExecutor();
    }

    /**
     * Builds the name for the next camera picture. For a resource named "Main Hall #2", the
     * symbols are stripped to give "MainHall2", and the result is "MainHall2_IMG_" plus a
     * timestamp and ".png". The timestamp uses hyphens between hours, minutes and seconds instead
     * of colons. Without a resource the name is "_IMG_" plus the timestamp and ".jpg".
     */
    private void buildFileName() {
        mFileName = "";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", Locale.getDefault());
        String saveDate = simpleDateFormat.format(new java.util.Date());
        String prefix = "Inspect";
        if (mResource != null) {
            if (mResource.getResourceName() != null && !mResource.getResourceName().isEmpty()) {
                prefix = escapeMetaCharecter(mResource.getResourceName());
                // A name made only of stripped characters, such as "#!", becomes empty and falls
                // back to "Inspect".
                if (prefix.isEmpty()) {
                    prefix = "Inspect";
                } else {
                    prefix = prefix.trim();
                }
            }
            mFileName = prefix + "_IMG_" + saveDate + ".png";
        } else {
            mFileName = "_IMG_" + saveDate + ".jpg";
        }
    }

    private String escapeMetaCharecter(String str) {
        // The character class matches whitespace, quotes, brackets, braces, slashes, backslash,
        // underscore, hyphen and common punctuation. Replacing every match with nothing keeps
        // letters, digits and any other symbol not listed.
        String regex = "[\"\\-{}\\s+_~!@#$%^&*():;|=<>?.,'/\\[\\]\\\\]";
        Pattern pattern = Pattern.compile(regex);
        str = pattern.matcher(str).replaceAll("");
        return str;
    }
}
