/*
 * Shows a live front-camera preview with beauty effects, lets the user adjust them and saves them
 * on leaving. A Camera1Renderer draws into the GLSurfaceView and reports back through the
 * OnRendererStatusListener callbacks. Each callback forwards to the BeautyController: surface
 * creation enables it, every camera frame goes through its drawFrame, and preview size changes are
 * passed on. Renderer pause and resume follow the activity's own. When started with the call_video
 * extra, confirming also opens VideoCallActivity and carries the same extras.
 */
package com.qw.yjlive.mine_setting;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.faceunity.nama.ui.BeautyControlView;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.VideoCallActivity;
import com.hyphenate.easeui.hx.faceunity.BaseCameraRenderer;
import com.hyphenate.easeui.hx.faceunity.Camera1Renderer;
import com.hyphenate.easeui.hx.faceunity.CameraUtils;
import com.hyphenate.easeui.hx.faceunity.GlUtil;
import com.qw.yjlive.BaseActivity;

import app.api.UserManager;
import app.beauty.render.BeautyController;

public class FaceunitySettingActivity extends BaseActivity implements Camera1Renderer.OnRendererStatusListener {
    public GLSurfaceView glView;

    public BaseCameraRenderer cameraRenderer;
    public BeautyController beautyController;
    public Group controlGroup;
    public ImageView callIcon;
    public BeautyControlView beautyControlView;
    /**
     * Orientation of the front camera; the beauty controller's builder needs it.
     */
    public int cameraOrientation;
    public boolean isVideoCall;//本次是否为视频通话，判断返回的时候是否需要跳转

    @Override
    public int getLayoutId() {
        return R.layout.activity_faceunity_setting;
    }

    @Override
    public void findView(View rooView) {
        controlGroup = rooView.findViewById(R.id.group_control);
        ImageView confirmIcon = rooView.findViewById(R.id.iv_confirm);
        callIcon = rooView.findViewById(R.id.iv_call);
        glView = rooView.findViewById(R.id.preview);
        // GLSurfaceView requires the GL ES version to be set before setRenderer; the value is
        // whatever the device supports.
        glView.setEGLContextClientVersion(GlUtil.getSupportGLVersion(this));
        cameraRenderer = new Camera1Renderer(this, glView, this);
        // Read before initBeautyController, which passes it to the builder; reading it afterwards
        // would build the controller with 0.
        cameraOrientation = CameraUtils.getFrontCameraOrientation();
        initBeautyController();

        glView.setRenderer(cameraRenderer);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only when a render is requested, not in a
        // continuous loop.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // These targets use the activity itself as listener, and onClick tells them apart by view
        // id.
        rooView.findViewById(R.id.iv_back).setOnClickListener(this);
        rooView.findViewById(R.id.iv_beauty).setOnClickListener(this);
        confirmIcon.setOnClickListener(this);
        rooView.findViewById(R.id.iv_switch).setOnClickListener(this);
        beautyControlView = rooView.findViewById(R.id.beautyControlView);
        beautyControlView.setOnFUControlListener(beautyController);
        // The panel's simple model is chosen by whether the current user is female.
        beautyControlView.setSimpleModel(UserManager.getInstance().isFemale());
        // call_video defaults to false, so the screen acts as a plain settings page unless a
        // caller sets it.
        isVideoCall=getIntent().getBooleanExtra("call_video",false);
        if(isVideoCall){
            confirmIcon.setImageResource(R.drawable.icon_faceuntiy_call);
            callIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                cameraRenderer.switchCamera();
                break;
            //退出页面
            case R.id.iv_back:
                // Back saves the current beauty values before closing, just as confirm does.
                beautyController.saveParams(this);
                finish();
                break;
            //打开美颜视图
            case R.id.iv_beauty:
                beautyControlView.setVisibility(View.VISIBLE);
                controlGroup.setVisibility(View.GONE);
                callIcon.setVisibility(View.GONE);
                break;
            case R.id.preview:
                break;
            //使用美颜设置跳转到通话
            case R.id.iv_confirm:
                beautyController.saveParams(FaceunitySettingActivity.this);
                if(isVideoCall) {
                    Intent intent=new Intent(this,VideoCallActivity.class);
                    // SINGLE_TOP reuses a VideoCallActivity already at the top instead of stacking
                    // a second one; NEW_TASK and EXCLUDE_FROM_RECENTS govern its task and its
                    // entry in recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // All of this screen's extras, call_video included, are forwarded to the call
                    // screen.
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
                // The screen finishes on confirm in both modes.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (beautyControlView != null) {
            beautyControlView.onResume();
        }
        cameraRenderer.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the renderer here and resuming it in onResume ties the camera to the screen
        // being in front.
        cameraRenderer.onPause();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open beauty panel; the event still goes on
        // to the base class.
        hideBeautyControlView();
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open beauty panel; only when none is open does it leave the screen.
        if (!hideBeautyControlView()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true after closing the panel and restoring the control group (and the call icon for
     * a video call); returns false and changes nothing when the panel was not showing.
     */
    public final boolean hideBeautyControlView() {
        if (beautyControlView.getVisibility() == View.VISIBLE) {
            controlGroup.setVisibility(View.VISIBLE);
            if(isVideoCall) callIcon.setVisibility(View.VISIBLE);
            beautyControlView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public final void initBeautyController() {
        // setup runs before the builder is made; the controller is built for a front camera with
        // the orientation read in findView.
        BeautyController.setup(this);
        BeautyController.Builder builder = new BeautyController.Builder(this);
        builder.setFrontCamera(true);
        builder.setCameraOrientation(cameraOrientation);
        beautyController = builder.build();
    }


    @Override
    public void onSurfaceCreated() {
        beautyController.onSurfaceCreated();
        // The controller is enabled only once its GL surface exists.
        beautyController.setEnabled(true);

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceDestroy() {
        beautyController.onSurfaceDestroyed();

    }

    @Override
    public int onDrawFrame(byte[] data, int texId, int width, int height, float[] mvpMatrix, float[] texMatrix, long time) {
        // The renderer gets back whatever the controller's drawFrame returns for this frame; the
        // matrices and the timestamp are not passed on.
        return beautyController.drawFrame(data, texId, width, height);
    }

    @Override
    public void onCameraChanged(int previewWidth, int previewHeight) {
        beautyController.setPreviewSize(previewWidth, previewHeight);

    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override public Context getAppContext() {
        // The renderer's listener asks for a context, and the activity itself is given.
        return this;
    }

    @Override
    public void loadData() {

    }
}
