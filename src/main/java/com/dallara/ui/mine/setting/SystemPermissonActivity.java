/*
 * Shows whether the app holds the camera, storage and microphone permissions and sends the user to
 * the system app-details page to change them. onStart rereads the grants each time the activity
 * becomes visible, so the labels update after the user returns from that page.
 */
package com.dallara.ui.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dallara.BaseActivity;
import com.dallara.R;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

/**
 * 系统权限管理
 */
public class SystemPermissonActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * One status label per row; the media row reports the storage permission group.
     */
    private TextView activity_system_permission_camera_isallow;
    private TextView activity_system_permission_media_isallow;
    private TextView activity_system_permission_micro_isallow;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_system_permission;
    }

    @Override
    public void initView() {
        setTitle("系统权限管理");

        findViewById(R.id.activity_system_permission_camera_parent).setOnClickListener(this);
        findViewById(R.id.activity_system_permission_media_parent).setOnClickListener(this);
        findViewById(R.id.activity_system_permission_micro_parent).setOnClickListener(this);

        activity_system_permission_camera_isallow = findViewById(R.id.activity_system_permission_camera_isallow);
        activity_system_permission_media_isallow = findViewById(R.id.activity_system_permission_media_isallow);
        activity_system_permission_micro_isallow = findViewById(R.id.activity_system_permission_micro_isallow);
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {
        // All three rows open the same system settings page, addressed by a package URI built from
        // this app's package name.
        if(v.getId() == R.id.activity_system_permission_camera_parent
        || v.getId() == R.id.activity_system_permission_media_parent
        || v.getId() == R.id.activity_system_permission_micro_parent) {
            //跳转到应用详情设置页
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }




    @Override
    public void onStart() {
        super.onStart();
        // Checking here rather than in initView means that returning from settings refreshes both
        // the text and the color.
        boolean storageGranted = XXPermissions.isGranted(this, Permission.Group.STORAGE);
        boolean cameraGranted = XXPermissions.isGranted(this, Permission.CAMERA);
        boolean microphoneGranted = XXPermissions.isGranted(this, Permission.RECORD_AUDIO);
        activity_system_permission_camera_isallow.setText( cameraGranted ? "允许访问":"不允许访问");
        activity_system_permission_media_isallow.setText( storageGranted ? "允许访问":"不允许访问");
        activity_system_permission_micro_isallow.setText( microphoneGranted ? "允许访问":"不允许访问");

        // Granted rows get one fixed color and denied rows another, following the same result as
        // the text above.
        activity_system_permission_camera_isallow.setTextColor(cameraGranted ? Color.parseColor("#999999") : Color.parseColor("#FF6B28"));
        activity_system_permission_media_isallow.setTextColor(storageGranted ? Color.parseColor("#999999") : Color.parseColor("#FF6B28"));
        activity_system_permission_micro_isallow.setTextColor(microphoneGranted ? Color.parseColor("#999999") : Color.parseColor("#FF6B28"));
    }
}
