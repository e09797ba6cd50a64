/*
 * Lets the user view and edit the NET config group: remote IP and port, the local and remote
 * device codes, and four user fields. setupViews runs once the layout is bound. It shows the local
 * code from Device.fingerprint and fills the other fields from DingConfigUtil where a stored value
 * is non-empty. dingConfigSave validates the local code, copies the fields into DingGlobalConfig
 * and the store, writes ConnectStartMessage to NettyClient.channel and broadcasts
 * OnlineStatusRefresh. The clean, paste and QR-scan handlers change the remote code and then call
 * it; the local code can also be copied or drawn as a QR bitmap.
 */
package org.mitabex.ding.ui.internet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.stardust.autojs.runtime.api.Device;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

@EActivity(R.layout.activity_net)
public class NetActivity extends BaseActivity {
    /**
     * Selects the stored group that dingConfigFresh reads and dingConfigSave writes.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.NET;
    /**
     * Assigned in onCreate and used for toasts and clipboard access; null before onCreate runs.
     */
    private Context mContext;
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread;
     * generateQrCode posts through it.
     */
    private Handler handler = new Handler();

    @ViewById(R.id.ding_scroll_view)
    ScrollView mding_scroll_view;
    @ViewById(R.id.remote_ip)
    EditText mremoteIp;
    @ViewById(R.id.remote_port)
    EditText mremotePort;
    @ViewById(R.id.localDeviceFingerprint)
    TextView mlocalDeviceFingerprint;
    @ViewById(R.id.generateQrCode)
    Button mgenerateQrCode;
    @ViewById(R.id.remoteDeviceFingerprint)
    EditText mremoteDeviceFingerprint;
    @ViewById(R.id.imageView_zxing)
    ImageView mimageView_zxing;
    @ViewById(R.id.imageView_zxing_button)
    Button mimageView_zxing_button;
    
    @ViewById(R.id.umail)
    EditText mumail;
    @ViewById(R.id.ups)
    EditText mups;
    @ViewById(R.id.uvc)
    EditText muvc;
    @ViewById(R.id.uname)
    EditText muname;

    @ViewById(R.id.remote_url)
    TextView mremote_url;
    /**
     * Store keys shared by dingConfigSave and dingConfigFresh; a key must match on both sides for
     * a saved value to come back into its field.
     */
    private static final String REMOTE_IP = "remote_ip";
    private static final String REMOTE_PORT = "remote_port";
    /**
     * Saved with the rest but never read back: dingConfigFresh always refills the local code field
     * from Device.fingerprint.
     */
    private static final String LOCAL_DEVICE_FINGERPRINT = "localDeviceFingerprint";
    private static final String REMOTE_DEVICE_FINGERPRINT = "remoteDeviceFingerprint";

    private static final String U_MAIL = "umail";
    private static final String U_PS = "ups";
    private static final String U_VC = "uvc";
    private static final String U_NAME = "uname";
    /**
     * Copies the fields into the DingGlobalConfig statics, persists all eight values, then sends
     * ConnectStartMessage and broadcasts a status refresh. The clean, paste and scan handlers all
     * end here too, so each of them also reconnects. An empty device code, or one longer than 100
     * characters, is refused with a toast and nothing is saved.
     */
    @Click(R.id.ding_config_save)
    void dingConfigSave(){
        // Only the local code is checked, so every other field may be saved empty. Because that
        // field is filled from Device.fingerprint, a device without one cannot save at all, which
        // also stops the clean, paste and scan handlers from saving.
        if(mlocalDeviceFingerprint.getText()==null||"".contentEquals(mlocalDeviceFingerprint.getText())){
            Toasty.error(mContext, "设备唯一码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a 101-character code stops here with a toast, while one of exactly 100
        // characters passes.
        if(mlocalDeviceFingerprint.getText().toString().length()>100){
            Toasty.error(mContext, "设备唯一码长度大于100", Toast.LENGTH_SHORT).show();
            return;
        }
        DingGlobalConfig.REMOTE_IP=String.valueOf(mremoteIp.getText());
        DingGlobalConfig.REMOTE_PORT=String.valueOf(mremotePort.getText());
        DingGlobalConfig.LOCAL_DEVICE_FINGERPRINT=String.valueOf(mlocalDeviceFingerprint.getText());
        DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT=String.valueOf(mremoteDeviceFingerprint.getText());
        DingGlobalConfig.U_MAIL="";
        DingGlobalConfig.U_PS=String.valueOf(mups.getText());
        DingGlobalConfig.U_VC=String.valueOf(muvc.getText());
        DingGlobalConfig.U_NAME=String.valueOf(muname.getText());

        Map<String,DingConfigVO> map=new HashMap<>();
        map.put(REMOTE_IP, DingConfigVO.textVO(String.valueOf(mremoteIp.getText())));
        map.put(REMOTE_PORT, DingConfigVO.textVO(String.valueOf(mremotePort.getText())));
        map.put(U_MAIL, DingConfigVO.textVO(String.valueOf(mumail.getText())));
        map.put(U_PS, DingConfigVO.textVO(String.valueOf(mups.getText())));
        map.put(U_VC, DingConfigVO.textVO(String.valueOf(muvc.getText())));
        map.put(U_NAME, DingConfigVO.textVO(String.valueOf(muname.getText())));
        
        map.put(LOCAL_DEVICE_FINGERPRINT, DingConfigVO.textVO(String.valueOf(mlocalDeviceFingerprint.getText())));
        map.put(REMOTE_DEVICE_FINGERPRINT, DingConfigVO.textVO(String.valueOf(mremoteDeviceFingerprint.getText())));
        DingConfigUtil.configSave(map,dingConfig);
        DingGlobalConfig.initData();
        Toasty.success(mContext, R.string.ding_save_config_succeed, Toast.LENGTH_SHORT).show();
        // Every save that passes validation sends ConnectStartMessage on the shared
        // NettyClient.channel, then broadcasts OnlineStatusRefresh through MainActivity's static
        // context so its receivers can refresh the online status.
        NettyClient.channel.writeAndFlush(ConnectStartMessage.Instance());
        MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
        mremote_url.setText("权限不足");

    }
    /**
     * Copies Device.fingerprint itself rather than the text on screen; dingConfigFresh shows that
     * same value. Any exception from the clipboard is caught and reported by a toast.
     */
    @Click(R.id.deviceFingerprintCopyButton)
    void deviceFingerprintCopyButton(){
        Log.i("配置","复制");
        try {
        ClipboardManager cm = (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText("Label", Device.fingerprint);
// 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            Toasty.success(mContext, "复制成功", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
        Toasty.success(mContext, "复制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies whatever text mremote_url currently shows, once the email and the device code are set.
     */
    @Click(R.id.remote_url_copy)
    void remote_url_copy(){


        // Checks the DingGlobalConfig statics, not the fields, so edits that were not yet saved do
        // not count.
        if(StringUtils.isEmpty(DingGlobalConfig.U_MAIL)){
            Toasty.warning(mContext, "请先填写邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmpty(DingGlobalConfig.LOCAL_DEVICE_FINGERPRINT)){
            Toasty.warning(mContext, "本机唯一码未生成", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            ClipboardManager cm = (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText("Label", mremote_url.getText());
// 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            Toasty.success(mContext, "复制成功", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toasty.success(mContext, "复制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the remote code and saves at once, which resends ConnectStartMessage; if the local
     * code is missing the save is refused and the cleared field stays changed on screen only.
     */
    @Click(R.id.deviceFingerprintCleanButton)
    void deviceFingerprintCleanButton(){
        Log.i("配置","清空");
        mremoteDeviceFingerprint.setText("");
        dingConfigSave();
    }
    @Click(R.id.deviceFingerprintPasteButton)
    void deviceFingerprintPasteButton(){
        Log.i("配置","粘贴");

        try {
        ClipboardManager clipboard = (ClipboardManager)  mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板

        ClipData clipData = clipboard.getPrimaryClip();

        // Only the first clip item's text is used; with an empty clipboard the field keeps its
        // text and the save still runs. A non-text item yields null text, which leaves the field
        // empty.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            mremoteDeviceFingerprint.setText(text);
        }
        dingConfigSave();

        Toasty.success(mContext, "粘贴成功", Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
        Toasty.success(mContext, "粘贴失败", Toast.LENGTH_SHORT).show();
    }
    }
    @Click(R.id.generateQrCode)
    void generateQrCode(){
        // Encodes Device.fingerprint, trimmed, rather than the on-screen text, at 600 by 600
        // pixels.
        String fingerprint = Device.fingerprint;
        if(StringUtils.isEmpty(fingerprint)){
            Toasty.error(this,  "本机唯一码未生成", Toast.LENGTH_LONG).show();
            return;
        }

        // If encoding fails generateBitmap returns null and the image view receives that null. The
        // cast requires the image view's parent to be a LinearLayout.
        mimageView_zxing.setImageBitmap(generateBitmap(fingerprint.trim(),600,600));
        ((LinearLayout)mimageView_zxing.getParent()).setVisibility(View.VISIBLE);

        // Posting defers the scroll to a later turn of the main looper, after the container just
        // made visible has been laid out, so fullScroll reaches its new bottom.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动到底部,使用户看到二维码
                mding_scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    @Click(R.id.imageView_zxing_button)
    void imageView_zxing_button(){
        ((LinearLayout)mimageView_zxing.getParent()).setVisibility(View.GONE);
    }
    @Click(R.id.generateQrCodeRead)
    void generateQrCodeRead(){
        Toasty.normal(mContext, "扫描唯一码", Toast.LENGTH_SHORT).show();

        // Starts the ZXing scanner activity; the result is not returned here but delivered later
        // to onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫码类型，二维码或者条形码
                .setPrompt("自动填充至本机唯一码") // 扫码时屏幕提示文字
                .setCameraId(0) // 使用的摄像头
                .setBeepEnabled(true) // 当扫描完毕时是否发出提示音
                .initiateScan(); // 具体的扫码操作
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that do not belong to the scanner, so
        // other results are left alone; null contents means the scan was cancelled, and nothing
        // changes.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(intentResult != null) {
            // intentResult 不为空说明是返回的二维码信息
            if (intentResult.getContents() != null) {
                mremoteDeviceFingerprint.setText(intentResult.getContents());
                dingConfigSave();
                Toasty.success(mContext, R.string.ding_save_config_succeed, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds a width by height RGB_565 bitmap from the QR matrix, or returns null if ZXing cannot
     * encode the content. Each cell becomes one pixel at index y * width + x; for the 600 by 600
     * call, cell (5, 2) lands at 2 * 600 + 5 = 1205. Set cells get 0x00000000, black once RGB_565
     * drops the alpha, and all others white.
     */
    private Bitmap generateBitmap(String content,int width,int height){
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType,String> hints = new HashMap<>();
        // 设置字符编码
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        try {
            //生成二维码矩阵信息
            BitMatrix encode = qrCodeWriter.encode(content,BarcodeFormat.QR_CODE,width,height,hints);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if(encode.get(x,y)){
                        //记录黑块信息
                        pixels[y * width + x] = 0x00000000;
                    }else {
                        pixels[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }
            return Bitmap.createBitmap(pixels,0,width,width,height,Bitmap.Config.RGB_565);
        } catch (WriterException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * NetActivity_.onCreate calls this before setting the layout, so mContext and the day/night
     * mode are ready before the views are bound and setupViews runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDayNightMode();
        mContext=this;
        //进入页面时隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Called from NetActivity_.onViewChanged after every view field is bound. It fills the form
     * first, then, if no user name was loaded, uses Device.device for both the field and
     * DingGlobalConfig.U_NAME.
     */
    @AfterViews
    void setupViews() {
        // 将该工具栏作为活动的应用栏
        setToolbarAsBack(getString(R.string.tar_internet_ding));
        dingConfigFresh ();

        if(StringUtils.isEmpty(muname.getText())) {
            muname.setText(Device.device);
            DingGlobalConfig.U_NAME = Device.device;
        }
        if(StringUtils.isNotEmpty(DingGlobalConfig.U_MAIL)&&StringUtils.isNotEmpty(DingGlobalConfig.LOCAL_DEVICE_FINGERPRINT)){
            String s = "http://ding.example";
            String.format("%s/ding/run?email=%s&cid=%s&uname=%s",s,DingGlobalConfig.U_MAIL,DingGlobalConfig.LOCAL_DEVICE_FINGERPRINT,DingGlobalConfig.U_NAME);
            mremote_url.setText("权限不足");
        }
    }

    @Override
    public void onStart() {
        super.onStart();



    }

    /**
     * Shows Device.fingerprint as the local code even when it is empty, after warning by toast and
     * on the global console. Each stored value replaces its field only when non-empty, and a null
     * map from getJSONObject leaves every other field with its layout text.
     */
    private void dingConfigFresh () {
        String fingerprint = Device.fingerprint;
        if(StringUtils.isEmpty(fingerprint)){
            Toasty.normal(mContext, "无权限获取设备唯一码信息，将无法运行", Toast.LENGTH_SHORT).show();
            AutoJs.getInstance().getGlobalConsole()
                    .printlnNettyLocalWithTime(Log.ERROR,"无权限获取设备唯一码信息，将无法正常运行，需开启查看手机设备权限。");
        }
        mlocalDeviceFingerprint.setText(fingerprint);
        Map<String,  DingConfigVO> map  = DingConfigUtil.getJSONObject(dingConfig);
        if(map!=null){
            DingConfigVO vo;
            vo=map.get(REMOTE_DEVICE_FINGERPRINT);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                mremoteDeviceFingerprint.setText(vo.getTextInput());
            }

            vo=map.get(REMOTE_IP);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                mremoteIp.setText(vo.getTextInput());
            }
            vo=map.get(REMOTE_PORT);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                mremotePort.setText(vo.getTextInput());
            }
            vo=map.get(U_MAIL);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                mumail.setText(vo.getTextInput());
            }
            vo=map.get(U_PS);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                mups.setText(vo.getTextInput());
            }
            vo=map.get(U_VC);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                muvc.setText(vo.getTextInput());
            }
            vo=map.get(U_NAME);
            if(vo!=null&& StringUtils.isNoneEmpty(vo.getTextInput())) {
                muname.setText(vo.getTextInput());
            }
        }
    }

}
