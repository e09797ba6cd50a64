/*
 * Generated AndroidAnnotations subclass that makes NetActivity work: it sets the activity_net
 * layout, binds every @ViewById field, attaches each @Click handler and then calls setupViews.
 * onCreate swaps in this instance's OnViewChangedNotifier while init_ registers the activity as
 * its listener, restores the previous notifier, and only then sets the layout. Each setContentView
 * overload notifies that listener, which runs onViewChanged. IntentBuilder_ builds the Intent that
 * starts this class from a Context or either kind of Fragment.
 */
package org.mitabex.ding.ui.internet;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

public final class NetActivity_ extends NetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this activity's onViewChanged is registered on this one only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the
        // previous, so the registration in init_ lands on onViewChangedNotifier_; restoring it
        // right after keeps the swap local to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs NetActivity.onCreate before the layout is set, so mContext is
        // assigned before setupViews first reads it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged and thus onViewChanged, after all
        // earlier onCreate work is done.
        setContentView(R.layout.activity_net);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload calls the framework version first so the new views exist before
     * the listener is told to look them up.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Factory methods for IntentBuilder_, one per kind of starting component.
     */
    public static NetActivity_.IntentBuilder_ intent(Context context) {
        return new NetActivity_.IntentBuilder_(context);
    }

    public static NetActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NetActivity_.IntentBuilder_(fragment);
    }

    public static NetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NetActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mding_scroll_view = ((ScrollView) hasViews.internalFindViewById(R.id.ding_scroll_view));
        mremoteIp = ((EditText) hasViews.internalFindViewById(R.id.remote_ip));
        mremotePort = ((EditText) hasViews.internalFindViewById(R.id.remote_port));
        mlocalDeviceFingerprint = ((TextView) hasViews.internalFindViewById(R.id.localDeviceFingerprint));
        mgenerateQrCode = ((Button) hasViews.internalFindViewById(R.id.generateQrCode));
        mremoteDeviceFingerprint = ((EditText) hasViews.internalFindViewById(R.id.remoteDeviceFingerprint));
        mimageView_zxing = ((ImageView) hasViews.internalFindViewById(R.id.imageView_zxing));
        mimageView_zxing_button = ((Button) hasViews.internalFindViewById(R.id.imageView_zxing_button));
        mumail = ((EditText) hasViews.internalFindViewById(R.id.umail));
        mups = ((EditText) hasViews.internalFindViewById(R.id.ups));
        muvc = ((EditText) hasViews.internalFindViewById(R.id.uvc));
        muname = ((EditText) hasViews.internalFindViewById(R.id.uname));
        mremote_url = ((TextView) hasViews.internalFindViewById(R.id.remote_url));
        // Buttons that have no field are looked up as plain Views, only to receive click
        // listeners.
        View view_ding_config_save = hasViews.internalFindViewById(R.id.ding_config_save);
        View view_deviceFingerprintCopyButton = hasViews.internalFindViewById(R.id.deviceFingerprintCopyButton);
        View view_remote_url_copy = hasViews.internalFindViewById(R.id.remote_url_copy);
        View view_deviceFingerprintCleanButton = hasViews.internalFindViewById(R.id.deviceFingerprintCleanButton);
        View view_deviceFingerprintPasteButton = hasViews.internalFindViewById(R.id.deviceFingerprintPasteButton);
        View view_generateQrCodeRead = hasViews.internalFindViewById(R.id.generateQrCodeRead);
        if (view_ding_config_save!= null) {
            view_ding_config_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.dingConfigSave();
                }

            }
            );
        }
        if (view_deviceFingerprintCopyButton!= null) {
            view_deviceFingerprintCopyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.deviceFingerprintCopyButton();
                }

            }
            );
        }
        if (view_remote_url_copy!= null) {
            view_remote_url_copy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.remote_url_copy();
                }

            }
            );
        }
        if (view_deviceFingerprintCleanButton!= null) {
            view_deviceFingerprintCleanButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.deviceFingerprintCleanButton();
                }

            }
            );
        }
        if (view_deviceFingerprintPasteButton!= null) {
            view_deviceFingerprintPasteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.deviceFingerprintPasteButton();
                }

            }
            );
        }
        // The two QR buttons reuse the fields bound above instead of a second lookup.
        if (mgenerateQrCode!= null) {
            mgenerateQrCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.generateQrCode();
                }

            }
            );
        }
        if (mimageView_zxing_button!= null) {
            mimageView_zxing_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.imageView_zxing_button();
                }

            }
            );
        }
        if (view_generateQrCodeRead!= null) {
            view_generateQrCodeRead.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NetActivity_.this.generateQrCodeRead();
                }

            }
            );
        }
        setupViews();
    }

    /**
     * Holds the starting component; at most one of the two fragment fields is set, by the matching
     * constructor, and startForResult uses it to choose who starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NetActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NetActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
