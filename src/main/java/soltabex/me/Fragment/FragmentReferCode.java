/*
 * Referral screen. On each start it fills the earnings and referral-count labels from shared
 * preferences, hides share buttons for apps that are not installed, and builds a Firebase dynamic
 * link for the user's id. Taps on the share buttons send that link as plain text, either to one
 * named app or to any sharing target, and the history row opens ActivityReferCoupon. init() sets
 * shortLink before SetOnclick() registers the listeners, so every click handler sees a value. The
 * later short-link callback may replace that value.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import soltabex.me.Activity.ActivityReferCoupon;
import soltabex.me.Constant.Constant;
import soltabex.me.R;
import soltabex.me.Utility.Utitlity;

public class FragmentReferCode extends BaseFragment {
    /**
     * Bound by FragmentReferCode_ViewBinding; every one of these ids must exist in
     * fragment_refer_code.
     */
    @BindView(R.id.refer_whatsapp) ImageView refer_whatsapp;
    @BindView(R.id.refer_messenger) ImageView refer_messenger;
    @BindView(R.id.refer_share) ImageView refer_share;
    @BindView(R.id.refer_twitter) ImageView refer_twitter;
    @BindView(R.id.refer_facebook) ImageView refer_facebook;
    @BindView(R.id.txt_you_earn) TextView txt_you_earn;
    @BindView(R.id.txt_friend_earn) TextView txt_friend_earn;
    @BindView(R.id.textview_money) TextView textview_money;
    @BindView(R.id.txt_people) TextView txt_people;
    @BindView(R.id.refer_history) LinearLayout refer_history;

    /**
     * Written by init() and by the completion listener, both on the main thread, and read by every
     * share case in onClick.
     */
    Uri shortLink;

    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {

        // Every share case except refer_share pins the intent to one app package. It starts the
        // intent only if resolveActivity finds a handler, so a tap for a missing app does nothing
        // instead of throwing ActivityNotFoundException.
        switch (v.getId())  {

            case R.id.refer_facebook:
                final Intent intentFacebook = new Intent();
                intentFacebook.setAction(Intent.ACTION_SEND);
                // shortLink is the long link until the short-link task started in init() succeeds.
                intentFacebook.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                intentFacebook.setType("text/plain");
                intentFacebook.setPackage("com.facebook.katana");
                if (intentFacebook.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intentFacebook);
                }
                break;

            case R.id.refer_messenger:
                final Intent intentMessenger = new Intent();
                intentMessenger.setAction(Intent.ACTION_SEND);
                intentMessenger.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                intentMessenger.setType("text/plain");
                intentMessenger.setPackage("com.facebook.orca");
                if (intentMessenger.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intentMessenger);
                }
                break;

            case R.id.refer_twitter:
                final Intent intentTwitter = new Intent();
                intentTwitter.setAction(Intent.ACTION_SEND);
                intentTwitter.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                intentTwitter.setType("text/plain");
                intentTwitter.setPackage("com.twitter.android");
                if (intentTwitter.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intentTwitter);
                }
                break;

            case R.id.refer_share:
                final Intent intentShare = new Intent();
                intentShare.setAction(Intent.ACTION_SEND);
                // Not tied to a package, so any app that handles text/plain can receive it. With
                // currency "$" and referringAmount "10", the text reads "Register on <app name>
                // and earn $ 10. Download on " followed by the link.
                intentShare.putExtra(Intent.EXTRA_TEXT, "Register on "+getResources().getString(R.string.app_name)+" and earn "+ Constant.sPref.getString("currency", "")+" "+Constant.sPref.getString("referringAmount","")+". Download on "+shortLink.toString());
                intentShare.setType("text/plain");
                startActivity(intentShare);
                break;

            case R.id.refer_whatsapp:
                final Intent intentWhatsapp = new Intent();
                intentWhatsapp.setAction(Intent.ACTION_SEND);
                intentWhatsapp.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                intentWhatsapp.setType("text/plain");
                intentWhatsapp.setPackage("com.whatsapp");
                if (intentWhatsapp.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intentWhatsapp);
                }
                break;

            case R.id.refer_history:
                // Opens the referral history screen with no extras.
                startActivity(new Intent(getActivity(), ActivityReferCoupon.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment returns to view, so the labels, the button
        // visibility and the link are rebuilt and the listeners set again each time. init() must
        // run first because the click handlers read shortLink.
        init();
        SetOnclick();
    }

    private void init() {

        // The label is overwritten only when the amount is not "0"; otherwise it keeps its layout
        // text. A missing key gives "", which differs from "0", so the label is then set with an
        // empty amount.
        if (!Constant.sPref.getString("referringAmount","").equalsIgnoreCase("0"))
            txt_friend_earn.setText(getResources().getString(R.string.friend_earns)+" " + Constant.sPref.getString("currency","")+" " + Constant.sPref.getString("referringAmount",""));

        if (!Constant.sPref.getString("referredAmount","").equalsIgnoreCase("0"))
            txt_you_earn.setText(getResources().getString(R.string.you_earns)+" "+Constant.sPref.getString("currency","")+" " + Constant.sPref.getString("referredAmount",""));

        // Hides each app-specific button whose package IsAppInstalled reports as absent; the
        // generic share button is never hidden here.
        if (!Utitlity.IsAppInstalled(context,"com.whatsapp"))
            refer_whatsapp.setVisibility(View.GONE);

        if (!Utitlity.IsAppInstalled(context,"com.facebook.orca"))
            refer_messenger.setVisibility(View.GONE);

        if (!Utitlity.IsAppInstalled(context,"com.twitter.android"))
            refer_twitter.setVisibility(View.GONE);

        if (!Utitlity.IsAppInstalled(context,"com.facebook.katana"))
            refer_facebook.setVisibility(View.GONE);

        // Unlike the labels above, this amount defaults to "0" when the key is missing.
        textview_money.setText(Constant.sPref.getString("currency","") + " " + Constant.sPref.getString("userReferralAmountForRefer","0"));
        // Concatenating with "" turns the int into text, because setText(int) would treat the
        // number as a resource id.
        txt_people.setText(""+Constant.sPref.getInt("totalReferral",0));

        // The deep link is the RedirectLinkWeb value with the user id appended directly, with no
        // separator. The Android parameters use this app's package, and the iOS ones use the
        // stored bundle name and store id. getUri() builds this long link locally, without waiting
        // on a network call.
        Uri link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(Constant.sPref.getString("RedirectLinkWeb","")+Constant.sPref.getString("id","")))
                .setDynamicLinkDomain(Constant.sPref.getString("DynamicLinkDomain",""))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(context.getPackageName()).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder(Constant.sPref.getString("IOSPackageName","")).setAppStoreId(Constant.sPref.getString("AppStoreId","")).build())
                .buildDynamicLink()
                .getUri();
        // Assigned at once so sharing works even before the short link arrives, or if it never
        // does.
        shortLink = link;

        // The short link is built asynchronously from the long link. On success the callback keeps
        // it in shortLink and saves it under "DynamicLink"; on failure it only logs.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(link)
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            shortLink = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();

                            Log.d("ShortLink SuccessFull","-----------");
                            Log.d("ShortLink SuccessFull",shortLink.toString());

                            // apply() updates the preference in memory at once and writes it to
                            // disk in the background.
                            Constant.sPrefEdit.putString("DynamicLink", shortLink.toString());
                            Constant.sPrefEdit.apply();
                        } else {
                            Log.d("ShortLink GenerateError", task.getException().toString());
                        }
                    }
                });
    }

    private void SetOnclick() {
        // The fragment itself is the listener, so every tap is routed through the switch in
        // onClick.
        refer_whatsapp.setOnClickListener(this);
        refer_messenger.setOnClickListener(this);
        refer_share.setOnClickListener(this);
        refer_twitter.setOnClickListener(this);
        refer_facebook.setOnClickListener(this);
        refer_history.setOnClickListener(this);
    }

    @Override
    int GetContentView() {
        // Layout resource handed to BaseFragment; it must contain every id bound above.
        return R.layout.fragment_refer_code;
    }
}
