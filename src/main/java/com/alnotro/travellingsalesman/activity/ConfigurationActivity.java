/*
 * Runs the first data download after a login as a chain of steps, each started through runStep so
 * the retry button can rerun whichever step began last. Every network or save callback is a
 * StepListener: an error shows its message and the retry button, and a success starts the next
 * call from inside the callback. The order is configurations, outlet, paged menu products,
 * retailer CSV, inspection questions, survey questions and, only when the distribution_mode
 * preference is set, paged stores and store products. After that the branch is marked configured
 * and the dashboard opens. Fields shared between callbacks hold the page number and menu card, and
 * isDestroyed checks stop a replaced screen's chain from acting.
 */
package com.alnotro.travellingsalesman.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.apirequest.AppConfigWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.CSVFileDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.MenuProductWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.OutletDataWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.QuestionDownloadWebserviceHandler;
import com.alnotro.travellingsalesman.apirequest.ResourcePjpDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreProductDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.SurveyQuestionDownloadWebserviceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.ResetConfigurationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.SaveOutletDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveQuestionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.ProductSaveAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.StoreProductSaveAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SaveResourcePjpAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.SaveStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.SaveSurveyQuestionDataAsynctask;
import com.alnotro.travellingsalesman.dialogs.BottomSheetProgressDialog;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetailsResponse;
import com.alnotro.travellingsalesman.model.product.DistributorProductData;
import com.alnotro.travellingsalesman.model.product.DistributorProductResponse;
import com.alnotro.travellingsalesman.model.product.MenuProductResponse;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpCSVData;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpData;
import com.alnotro.travellingsalesman.model.stores.StoreResponseData;
import com.alnotro.travellingsalesman.model.survey.SurveyResponseData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

/**
 * The first sync of the company's data after a login: configurations, outlet, menu products, retailer PJP, inspection
 * and survey questions and, in distribution mode, the stores and their products. Each step runs after the previous
 * one; a failed step is shown with its message and can be retried.
 */
public class ConfigurationActivity extends BaseActivity {
    /**
     * Page size sent with each paged request (menu products, stores, store products), and the unit
     * used to decide whether another page remains.
     */
    private final int DATA_COUNT = 200;
    private SharedPreferenceController mPreference;
    private TextView statusTextView;
    private Button retryButton;
    private BottomSheetProgressDialog progressDialog;
    /**
     * The step last handed to runStep, which the retry button reruns. A failure in any later
     * callback of that step therefore restarts the whole step, not only the call that failed.
     */
    private Runnable currentStep;
    /**
     * Menu card id handed back by the outlet save and sent with every menu product request.
     */
    private int menuCardId;
    /**
     * 1-based page of the paged download in progress, shared by the menu product, store and store
     * product loops and reset to 1 before each loop starts. runStep does not reset it, so a retry
     * of downloadMenuProducts resumes at the page that failed.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getApplication()).setkCurrentActivity(ConfigurationActivity.this);
        setContentView(R.layout.activity_configuration);
        mPreference = SharedPreferenceController.getInstance(getApplicationContext());
        statusTextView = findViewById(R.id.configurationStatusTextView);
        retryButton = findViewById(R.id.configurationRetryButton);
        // The retry button reruns the step stored by the last runStep call.
        retryButton.setOnClickListener(v -> runStep(currentStep));
        // a recreated screen finds the progress sheet the fragment manager restored
        progressDialog = (BottomSheetProgressDialog) getSupportFragmentManager().findFragmentByTag("configuration_progress");
        // Starts the chain at its first step. A recreated screen starts it again here, while the
        // isDestroyed checks drop the callbacks that reach the old screen.
        runStep(this::downloadConfiguration);
    }

    /**
     * Records the step for retry, hides the retry button, makes sure one progress sheet is showing
     * and then runs the step at once on the calling thread.
     */
    private void runStep(Runnable step) {
        if (isDestroyed()) {
            return; // a recreated screen has started the sync again from its first step
        }
        currentStep = step;
        retryButton.setVisibility(View.GONE);
        // Showing a dialog fragment after the state is saved throws IllegalStateException, so in
        // that case the step runs without a sheet and a later runStep shows one. The sheet is made
        // non-cancelable so that it stays up for the whole chain.
        if (progressDialog == null && !getSupportFragmentManager().isStateSaved()) {
            progressDialog = new BottomSheetProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.show(getSupportFragmentManager(), "configuration_progress");
        }
        step.run();
    }

    private void showStatus(String message) {
        statusTextView.setText(message);
    }

    /**
     * Ends a step with an error: the sheet gets onUpdate(false, message) and the reference is
     * cleared, so the runStep started by retry creates a fresh sheet. It is also called directly
     * when the retailer save does not answer "ok".
     */
    private void stepFailed(String message) {
        // A late callback on a destroyed screen must not touch its views or show a retry that
        // could never be pressed.
        if (isDestroyed()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.onUpdate(false, message);
            progressDialog = null;
        }
        statusTextView.setText(message);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Base for every callback in the chain. Only onResponseReceive differs between steps, and any
     * onError ends the current step through stepFailed.
     */
    private abstract class StepListener<T> implements ResponseListener<T> {
        @Override
        public void onError(int errorCode, String message) {
            stepFailed(message);
        }
    }

    private void downloadConfiguration() {
        showStatus("Downloading configurations...");
        new AppConfigWebServiceHandler(this, new StepListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                runStep(ConfigurationActivity.this::downloadOutletData);
            }
        }).getAppConfigurationInfo();
    }

    private void downloadOutletData() {
        showStatus("Downloading outlet details...");
        new OutletDataWebServiceHandler(this, new StepListener<OutletDetailsResponse>() {
            @Override
            public void onResponseReceive(OutletDetailsResponse response) {
                // The outlet data is saved only after the reset task (called with 4) reports back,
                // so the two never run side by side. The save's result is the menu card id.
                new ResetConfigurationDataAsynctask(getApplicationContext(), 4, new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String result) {
                        new SaveOutletDataAsynctask(ConfigurationActivity.this, response.getData(), new StepListener<Integer>() {
                            @Override
                            public void onResponseReceive(Integer menuCard) {
                                menuCardId = menuCard;
                                // The menu product loop always starts from the first page once a
                                // new outlet has been saved.
                                pageNo = 1;
                                runStep(ConfigurationActivity.this::downloadMenuProducts);
                            }
                        }).executeOnExecutor();
                    }
                }).executeOnExecutor();
            }
        }).getOutletInfo();
    }

    private void downloadMenuProducts() {
        showStatus("Downloading products...");
        new MenuProductWebServiceHandler(this, pageNo, DATA_COUNT, menuCardId, new StepListener<MenuProductResponse>() {
            @Override
            public void onResponseReceive(MenuProductResponse response) {
                new ProductSaveAsynctask(getApplicationContext(), response.getData(), new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String result) {
                        // Each page is saved before the next is requested. Example with 450
                        // products: after page 1, 200 < 450, so page 2 is fetched; after page 2,
                        // 400 < 450, so page 3 is fetched; after page 3, 600 is not below 450, so
                        // the chain moves to the retailers.
                        if (pageNo * DATA_COUNT < response.getData().getMenuProductCount()) {
                            pageNo++;
                            runStep(ConfigurationActivity.this::downloadMenuProducts);
                        } else {
                            runStep(ConfigurationActivity.this::downloadResourcePjp);
                        }
                    }
                }).executeOnExecutor();
            }
        }).getMenuProduct();
    }

    private void downloadResourcePjp() {
        showStatus("Downloading retailers...");
        // One holder is shared by both success listeners below. Whichever one the CSV handler
        // calls, path or Uri, fills its field and starts the save.
        ResourcePjpData mResourcePjpData = new ResourcePjpData();
        new ResourcePjpDownloadWebServiceHandler(this, new StepListener<ResourcePjpCSVData>() {
            @Override
            public void onResponseReceive(ResourcePjpCSVData response) {
                // The CSV download handler gets two success listeners, one receiving a saved file
                // path and one receiving a Uri, plus the shared error path of StepListener.
                new CSVFileDownloadWebServiceHandler(ConfigurationActivity.this, response, new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String path) {
                        mResourcePjpData.setSavedCSVPath(path);
                        saveResourcePjp(mResourcePjpData);
                    }
                }, new StepListener<Uri>() {
                    @Override
                    public void onResponseReceive(Uri uri) {
                        mResourcePjpData.setSavedCSVUri(uri);
                        saveResourcePjp(mResourcePjpData);
                    }
                }).getCSVFile();
            }
        }).getResourcePjpCSV();
    }

    private void saveResourcePjp(ResourcePjpData mResourcePjpData) {
        new SaveResourcePjpAsynctask(getApplicationContext(), mResourcePjpData, new StepListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                // Only an "ok" result, in any letter case, moves on. Any other string fails the
                // step with a fixed message, and retry then downloads the CSV again.
                if (response.equalsIgnoreCase("ok")) {
                    runStep(ConfigurationActivity.this::downloadQuestions);
                } else {
                    stepFailed("something went wrong!please try again..");
                }
            }
        }).executeOnExecutor();
    }

    private void downloadQuestions() {
        showStatus("Downloading inspection questions...");
        new QuestionDownloadWebserviceHandler(this, new StepListener<List<InspectionQuestions>>() {
            @Override
            public void onResponseReceive(List<InspectionQuestions> response) {
                new SaveQuestionDataAsynctask(getApplicationContext(), response, new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String result) {
                        runStep(ConfigurationActivity.this::downloadSurveyQuestions);
                    }
                }).executeOnExecutor();
            }
        }).getAllQuestions();
    }

    private void downloadSurveyQuestions() {
        showStatus("Downloading survey questions...");
        // All survey questions come from one request, page 1 with 1000 per page; no further pages
        // are asked for.
        new SurveyQuestionDownloadWebserviceHandler(this, 1, 1000, new StepListener<SurveyResponseData>() {
            @Override
            public void onResponseReceive(SurveyResponseData response) {
                new SaveSurveyQuestionDataAsynctask(getApplicationContext(), response, new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String result) {
                        // The distribution_mode preference, read after the survey save, decides
                        // whether the store steps run or the chain ends here.
                        if (mPreference.getBoolean("distribution_mode")) {
                            runStep(ConfigurationActivity.this::downloadDistributionData);
                        } else {
                            configurationCompleted();
                        }
                    }
                }).executeOnExecutor();
            }
        }).getAllQuestions();
    }

    private void downloadDistributionData() {
        showStatus("Downloading distributors...");
        // Stores and store products are fetched by direct calls rather than runStep, so
        // currentStep stays downloadDistributionData. A retry after any failure in them, or in
        // their saves, restarts both downloads from page 1 with new empty holders instead of
        // appending to partial lists.
        pageNo = 1;
        downloadStores(new StoreResponseData());
    }

    /**
     * Appends each page of stores to the one holder by calling itself from the callback, then
     * resets the page and starts the store product loop with an empty DistributorProductData.
     */
    private void downloadStores(StoreResponseData mStoreResponseData) {
        new StoreDownloadWebServiceHandler(this, pageNo, DATA_COUNT, new StepListener<StoreResponseData>() {
            @Override
            public void onResponseReceive(StoreResponseData response) {
                mStoreResponseData.getStores().addAll(response.getStores());
                if (pageNo * DATA_COUNT < response.getCount()) {
                    pageNo++;
                    downloadStores(mStoreResponseData);
                } else {
                    pageNo = 1;
                    downloadStoreProducts(mStoreResponseData, new DistributorProductData());
                }
            }
        }).getAllStores();
    }

    /**
     * The same paging loop for store products: each page's categories and products are appended to
     * productData, and the total is read from response.getData().getCount().
     */
    private void downloadStoreProducts(StoreResponseData mStoreResponseData, DistributorProductData productData) {
        new StoreProductDownloadWebServiceHandler(this, pageNo, DATA_COUNT, new StepListener<DistributorProductResponse>() {
            @Override
            public void onResponseReceive(DistributorProductResponse response) {
                productData.getCategoryList().addAll(response.getData().getCategoryList());
                productData.getProductsList().addAll(response.getData().getProductsList());
                if (pageNo * DATA_COUNT < response.getData().getCount()) {
                    pageNo++;
                    downloadStoreProducts(mStoreResponseData, productData);
                } else {
                    saveStoreData(mStoreResponseData, productData);
                }
            }
        }).getStoreProduct();
    }

    /**
     * Nothing is written until both downloads are complete. The reset task (called with 3), the
     * store save and the store product save then run one after another, each started in the
     * previous one's callback, before the chain completes.
     */
    private void saveStoreData(StoreResponseData mStoreResponseData, DistributorProductData productData) {
        new ResetConfigurationDataAsynctask(getApplicationContext(), 3, new StepListener<String>() {
            @Override
            public void onResponseReceive(String result) {
                new SaveStoreAsynctask(getApplicationContext(), mStoreResponseData.getStores(), new StepListener<String>() {
                    @Override
                    public void onResponseReceive(String result) {
                        new StoreProductSaveAsynctask(getApplicationContext(), productData, new StepListener<String>() {
                            @Override
                            public void onResponseReceive(String result) {
                                configurationCompleted();
                            }
                        }).executeOnExecutor();
                    }
                }).executeOnExecutor();
            }
        }).executeOnExecutor();
    }

    /**
     * Ends the chain: sets ISBRANCHDETAILCONFIGURED, closes the sheet with onUpdate(false, null),
     * opens the dashboard with a slide transition and finishes, so back does not return to this
     * screen.
     */
    private void configurationCompleted() {
        // The chain of a replaced screen stops here, so only the live screen marks the
        // configuration done and starts the dashboard.
        if (isDestroyed()) {
            return;
        }
        mPreference.addOrUpdateBoolean("ISBRANCHDETAILCONFIGURED", true);
        if (progressDialog != null) {
            progressDialog.onUpdate(false, null);
            progressDialog = null;
        }
        startActivity(new Intent(ConfigurationActivity.this, DashboardActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }
}
