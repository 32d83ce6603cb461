// Stand-in for UpdateAppUtils' update dialog: logo, title, content, an update button and, unless
// forced, a cancel button. Update downloads the APK and hands it to the system installer.
package update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import model.UiConfig;

public class UpdateAppActivity extends Activity {
    private final UpdateAppUtils utils = UpdateAppUtils.getInstance();
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiConfig ui = utils.uiConfig;
        // Builds one fixed layout whatever uiType says, while the library picks its layout from
        // uiType.
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        ImageView logo = new ImageView(this);
        logo.setImageResource(ui.updateLogoImgRes);
        layout.addView(logo);
        add(new TextView(this), android.R.id.title, utils.updateTitle, ui.titleTextColor).setTextSize(ui.titleTextSize);
        add(new TextView(this), android.R.id.message, utils.updateContent, ui.contentTextColor);
        Button update = add(new Button(this), android.R.id.button1, "立即更新", Color.WHITE);
        update.setBackgroundResource(ui.updateBtnBgRes);
        update.setOnClickListener(view -> download());
        if (!utils.updateConfig.force) {
            add(new Button(this), android.R.id.button2, ui.cancelBtnText, Color.DKGRAY).setOnClickListener(view -> finish());
        }
        setFinishOnTouchOutside(!utils.updateConfig.force);
        setContentView(layout);
    }

    private <T extends TextView> T add(T view, int id, String text, int color) {
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        layout.addView(view);
        return view;
    }

    /**
     * Downloads with no progress, notification, Wi-Fi or MD5 check, which the library's own dialog
     * can do.
     */
    private void download() {
        final String apkUrl = utils.apkUrl;
        new Thread(() -> {
            try (InputStream in = new URL(apkUrl).openStream();
                 OutputStream out = new FileOutputStream(UpdateFileProvider.apk(this))) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.e("UpdateAppUtils", "download failed: " + apkUrl, e);
                runOnUiThread(() -> Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show());
                return;
            }
            runOnUiThread(() -> {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(UpdateFileProvider.uri(this), UpdateFileProvider.APK_TYPE)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            });
        }).start();
    }
}
