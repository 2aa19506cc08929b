/*
 * Shows a dialog listing the pro features, with a close button and an upgrade button that starts
 * an in-app purchase. setBillingManager must be called for a purchase to happen: it shows the
 * progress bar and queries the "premium" in-app product asynchronously. The answer lands in
 * onSkuDetailsResponse, which keeps the first product's details and hides the progress bar. A tap
 * on upgrade starts the purchase flow with those details when they exist, and both buttons then
 * dismiss the dialog. onCreateView sizes the info block and the pro icon from the screen width and
 * the font scale.
 */
package com.learn.language.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.language.learnafrikaans.R;
import com.learn.language.billing.BillingManagerProvider;
import com.learn.language.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class use to display the pro features to user and give
 * them an option to buy it.
 */
public class UpgradeFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Null until onCreateView runs; setLoading checks for that.
     */
    private ProgressBar progressBar;
    /**
     * Set only by setBillingManager; querySkuDetails and the upgrade click use it, so it must be
     * set before either runs.
     */
    private BillingManagerProvider billingManager;
    /**
     * Stays null until a successful query returns at least one product.
     */
    private SkuDetails skuDetails;

    private void requestSkuDetails() {
        setLoading(true);
        querySkuDetails();
    }

    // Keeps the first sku found and hides the progress
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        // On an error code or an empty list, skuDetails stays null and the progress bar stays
        // visible.
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("ProFragment", "Unsuccessful query for type: inapp. Error code: " + responseCode);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            Log.i("ProFragment", "skuDetailsList " + skuDetailsList.size() +
                    " sku " + skuDetailsList.get(0).getSku());
            skuDetails = skuDetailsList.get(0);
            setLoading(false);
        }
    }

    /**
     * The title is kept in the arguments under "title".
     */
    public static UpgradeFragment newInstance(String title) {

        UpgradeFragment fragment = new UpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the CustomDialog style in place of the default dialog look.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }

    private void querySkuDetails() {
        Log.d("ProFragment", "Upgrade button clicked; launching purchase flow for upgrade.");
        // Query the sku details async
        List<String> skuList = new ArrayList<>();
        skuList.add("premium");
        // The callback runs later, possibly before or after the view exists.
        billingManager.getBillingManager().querySkuDetailsAsync("inapp",
                skuList, (billingResult, skuDetailsList)
                        -> onSkuDetailsResponse(billingResult, skuDetailsList));
    }

    private void setLoading(boolean loading) {
        // setBillingManager can run before onCreateView; progressBar is null then, and the layout
        // shows it from the start.
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts the product query as soon as the manager is set, so the call can come before or after
     * the dialog is shown.
     */
    public void setBillingManager(BillingManagerProvider billingManager) {
        this.billingManager = billingManager;
        requestSkuDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pro_screen, container, false);
        progressBar = view.findViewById(R.id.screen_wait);

        ImageView imageView = view.findViewById(R.id.imgClose);
        imageView.setOnClickListener(this);

        TextView tvUpgrade = view.findViewById(R.id.tvUpgrade);
        tvUpgrade.setOnClickListener(this);

        LinearLayout linearLayout = view.findViewById(R.id.llInfo);

        // These params only take effect if llInfo sits inside a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // On a screen 1080 pixels wide the margin is 108; with a font scale of 1.15 or more it
        // shrinks to 45.
        int mWidth = AppUtils.getScreenWidth(getActivity());
        float fontSize = getResources().getConfiguration().fontScale;
        int margin = mWidth / 10;
        if (fontSize >= 1.15) {
            margin = mWidth / 24;
        }
        params.setMargins(0, margin, 0, margin);
        linearLayout.setLayoutParams(params);

        ImageView imgPro = view.findViewById(R.id.imgPro);
        // The icon is a square of one twelfth of the width, e.g. 90 pixels on a 1080-pixel screen.
        int imgSize = mWidth / 12;
        RelativeLayout.LayoutParams imgPre = new RelativeLayout.LayoutParams(imgSize, imgSize);
        imgPre.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is margin minus width/24: 108 - 45 = 63 at normal font size, and 45 - 45
        // = 0 with a large font scale.
        imgPre.setMargins(0, margin - (mWidth / 24), 0, 0);
        imgPro.setLayoutParams(imgPre);
        return view;
    }

    @Override
    public void onClick(View v) {

        // Close and upgrade both reach dismiss(); any other id returns before it.
        switch (v.getId()) {
            case R.id.imgClose:
                break;
            case R.id.tvUpgrade:
                // Tapping upgrade before sku details arrive skips the purchase and only reaches
                // dismiss().
                if (skuDetails != null) {
                    billingManager.getBillingManager().launchPurchaseFlow(skuDetails);
                }
                break;
            default:
                return;
        }
        dismiss();
    }
}
