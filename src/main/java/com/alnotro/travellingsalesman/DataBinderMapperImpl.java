/*
 * Turns a layout resource id plus an inflated root view into the matching ViewDataBinding
 * subclass, and answers two reverse lookups: from a root view's tag string to a layout id, and
 * from a small variable id to its name. A resource id is first folded into a dense local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that constant then compares the root view's tag
 * with the exact tag strings that layout may carry and builds the binding class for the one that
 * matches. Two layouts, row_cart_item and row_create_requisition_item, each accept four tags, one
 * per resource qualifier folder, and pick a different binding class for each. All tables are
 * static and filled only in static initializers, and the two nested holder tables are built on
 * first use.
 */
package com.alnotro.travellingsalesman;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnotro.travellingsalesman.databinding.DialogProductdetailBindingImpl;
import com.alnotro.travellingsalesman.databinding.DialogRequiredRequisitionqtyBindingImpl;
import com.alnotro.travellingsalesman.databinding.DialogRequiredqtyBindingImpl;
import com.alnotro.travellingsalesman.databinding.DialogStoreProductdetailBindingImpl;
import com.alnotro.travellingsalesman.databinding.FragmentResourceOrderBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowBeatsBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowBenificieryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowCartItemBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowCartItemBindingLargeImpl;
import com.alnotro.travellingsalesman.databinding.RowCartItemBindingSw600dpImpl;
import com.alnotro.travellingsalesman.databinding.RowCartItemBindingXlargeImpl;
import com.alnotro.travellingsalesman.databinding.RowCreateRequisitionItemBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowCreateRequisitionItemBindingLargeImpl;
import com.alnotro.travellingsalesman.databinding.RowCreateRequisitionItemBindingSw600dpImpl;
import com.alnotro.travellingsalesman.databinding.RowCreateRequisitionItemBindingXlargeImpl;
import com.alnotro.travellingsalesman.databinding.RowDistributorsBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowInspectionHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowMenuProductBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowNonvisitHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowNotificationBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowOrderHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowOrderItemsBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowOrderProductBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowQuestionGroupBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowQuestionsBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowRequisitionHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowRequisitionProductBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowResourceOrderBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowSalesvisitHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowStoreProductBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowStoreqtyItemBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowSurveyHistoryBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowSurveyQuestionsBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowTargetStoreBindingImpl;
import com.alnotro.travellingsalesman.databinding.RowWeekdataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class connects the individually generated layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run from 1 through 29, one per layout handled here. They start at 1
   * because SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any value not
   * above 0 as not handled here. Reusing a value would send two layouts to the same switch case. A
   * new layout needs the next unused number, a put in the static block and its own case.
   */
  private static final int LAYOUT_DIALOGPRODUCTDETAIL = 1;

  private static final int LAYOUT_DIALOGREQUIREDREQUISITIONQTY = 2;

  private static final int LAYOUT_DIALOGREQUIREDQTY = 3;

  private static final int LAYOUT_DIALOGSTOREPRODUCTDETAIL = 4;

  private static final int LAYOUT_FRAGMENTRESOURCEORDER = 5;

  private static final int LAYOUT_ROWBEATS = 6;

  private static final int LAYOUT_ROWBENIFICIERY = 7;

  private static final int LAYOUT_ROWCARTITEM = 8;

  private static final int LAYOUT_ROWCREATEREQUISITIONITEM = 9;

  private static final int LAYOUT_ROWDISTRIBUTORS = 10;

  private static final int LAYOUT_ROWINSPECTIONHISTORY = 11;

  private static final int LAYOUT_ROWMENUPRODUCT = 12;

  private static final int LAYOUT_ROWNONVISITHISTORY = 13;

  private static final int LAYOUT_ROWNOTIFICATION = 14;

  private static final int LAYOUT_ROWORDERHISTORY = 15;

  private static final int LAYOUT_ROWORDERITEMS = 16;

  private static final int LAYOUT_ROWORDERPRODUCT = 17;

  private static final int LAYOUT_ROWQUESTIONGROUP = 18;

  private static final int LAYOUT_ROWQUESTIONS = 19;

  private static final int LAYOUT_ROWREQUISITIONHISTORY = 20;

  private static final int LAYOUT_ROWREQUISITIONPRODUCT = 21;

  private static final int LAYOUT_ROWRESOURCEORDER = 22;

  private static final int LAYOUT_ROWSALESVISITHISTORY = 23;

  private static final int LAYOUT_ROWSTOREPRODUCT = 24;

  private static final int LAYOUT_ROWSTOREQTYITEM = 25;

  private static final int LAYOUT_ROWSURVEYHISTORY = 26;

  private static final int LAYOUT_ROWSURVEYQUESTIONS = 27;

  private static final int LAYOUT_ROWTARGETSTORE = 28;

  /**
   * This is the highest constant and equals the 29 entries below; SparseIntArray grows on its own
   * if more are added, so the capacity figure only avoids resizing.
   */
  private static final int LAYOUT_ROWWEEKDATA = 29;

  /**
   * Keyed by the app's layout resource ids, because those are what callers pass in, and valued by
   * the small constants the switch in getDataBinder is written against.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each resource id appears once. SparseIntArray.put replaces the value of an existing key, so
    // a second put for the same resource id would silently route it to the later constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.dialog_productdetail, LAYOUT_DIALOGPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.dialog_required_requisitionqty, LAYOUT_DIALOGREQUIREDREQUISITIONQTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.dialog_requiredqty, LAYOUT_DIALOGREQUIREDQTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.dialog_store_productdetail, LAYOUT_DIALOGSTOREPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.fragment_resource_order, LAYOUT_FRAGMENTRESOURCEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_beats, LAYOUT_ROWBEATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_benificiery, LAYOUT_ROWBENIFICIERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_cart_item, LAYOUT_ROWCARTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_create_requisition_item, LAYOUT_ROWCREATEREQUISITIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_distributors, LAYOUT_ROWDISTRIBUTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_inspection_history, LAYOUT_ROWINSPECTIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_menu_product, LAYOUT_ROWMENUPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_nonvisit_history, LAYOUT_ROWNONVISITHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_notification, LAYOUT_ROWNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_order_history, LAYOUT_ROWORDERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_order_items, LAYOUT_ROWORDERITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_order_product, LAYOUT_ROWORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_question_group, LAYOUT_ROWQUESTIONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_questions, LAYOUT_ROWQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_requisition_history, LAYOUT_ROWREQUISITIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_requisition_product, LAYOUT_ROWREQUISITIONPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_resource_order, LAYOUT_ROWRESOURCEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_salesvisit_history, LAYOUT_ROWSALESVISITHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_store_product, LAYOUT_ROWSTOREPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_storeqty_item, LAYOUT_ROWSTOREQTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_survey_history, LAYOUT_ROWSURVEYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_survey_questions, LAYOUT_ROWSURVEYQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_target_store, LAYOUT_ROWTARGETSTORE);
    // The static block runs once when the class is initialized, so the table is full before any
    // getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alnotro.travellingsalesman.R.layout.row_weekdata, LAYOUT_ROWWEEKDATA);
  }

  /**
   * Returns the binding for a layout with a single root view. It folds layoutId into its local
   * constant, requires a non-null tag on the root view, then lets the matching case compare the
   * tag. An id not in the table yields null without the tag being read. A known id with no tag
   * throws RuntimeException, and a tag that matches none of that layout's strings throws
   * IllegalArgumentException. Otherwise a new binding built from mComponent and view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // Example: layoutId R.layout.row_beats yields 6 and reaches the LAYOUT_ROWBEATS case. A layout
    // id absent from the table gives 0, so the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id check passes, so views of layouts this mapper does not
      // list never have to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // This unchecked exception is thrown before the switch, so a missing tag fails the same
        // way for every known layout.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so control reaches the final return null
      // only when the lookup gave 0.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPRODUCTDETAIL: {
          // equals is called on the literal, so a tag that is not an equal String, such as an
          // Integer, simply fails the test and leads to the exception below rather than a cast
          // error.
          if ("layout/dialog_productdetail_0".equals(tag)) {
            return new DialogProductdetailBindingImpl(mComponent, view);
          }
          // The message builds in the received tag through string concatenation, which calls the
          // tag's toString.
          throw new IllegalArgumentException("The tag for dialog_productdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREQUIREDREQUISITIONQTY: {
          if ("layout/dialog_required_requisitionqty_0".equals(tag)) {
            return new DialogRequiredRequisitionqtyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_required_requisitionqty is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREQUIREDQTY: {
          if ("layout/dialog_requiredqty_0".equals(tag)) {
            return new DialogRequiredqtyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_requiredqty is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTOREPRODUCTDETAIL: {
          if ("layout/dialog_store_productdetail_0".equals(tag)) {
            return new DialogStoreProductdetailBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_store_productdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCEORDER: {
          if ("layout/fragment_resource_order_0".equals(tag)) {
            return new FragmentResourceOrderBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBEATS: {
          if ("layout/row_beats_0".equals(tag)) {
            return new RowBeatsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_beats is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBENIFICIERY: {
          if ("layout/row_benificiery_0".equals(tag)) {
            return new RowBenificieryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_benificiery is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCARTITEM: {
          // Four qualifier folders share this layout, each with its own binding class, and the tag
          // alone decides which one is built. Example: a view tagged
          // "layout-large/row_cart_item_0" fails the xlarge test, matches the next one and gets
          // RowCartItemBindingLargeImpl. A view tagged with the plain "layout/" form passes only
          // the fourth test.
          if ("layout-xlarge/row_cart_item_0".equals(tag)) {
            return new RowCartItemBindingXlargeImpl(mComponent, view);
          }
          if ("layout-large/row_cart_item_0".equals(tag)) {
            return new RowCartItemBindingLargeImpl(mComponent, view);
          }
          if ("layout-sw600dp/row_cart_item_0".equals(tag)) {
            return new RowCartItemBindingSw600dpImpl(mComponent, view);
          }
          if ("layout/row_cart_item_0".equals(tag)) {
            return new RowCartItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_cart_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCREATEREQUISITIONITEM: {
          // These tests run in a different order from the row_cart_item case. Each one is an exact
          // match against a distinct string, so the order does not change which class is chosen. A
          // new qualifier folder needs its own test here and its own key in InnerLayoutIdLookup.
          if ("layout/row_create_requisition_item_0".equals(tag)) {
            return new RowCreateRequisitionItemBindingImpl(mComponent, view);
          }
          if ("layout-xlarge/row_create_requisition_item_0".equals(tag)) {
            return new RowCreateRequisitionItemBindingXlargeImpl(mComponent, view);
          }
          if ("layout-sw600dp/row_create_requisition_item_0".equals(tag)) {
            return new RowCreateRequisitionItemBindingSw600dpImpl(mComponent, view);
          }
          if ("layout-large/row_create_requisition_item_0".equals(tag)) {
            return new RowCreateRequisitionItemBindingLargeImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_create_requisition_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDISTRIBUTORS: {
          if ("layout/row_distributors_0".equals(tag)) {
            return new RowDistributorsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_distributors is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWINSPECTIONHISTORY: {
          if ("layout/row_inspection_history_0".equals(tag)) {
            return new RowInspectionHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_inspection_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWMENUPRODUCT: {
          if ("layout/row_menu_product_0".equals(tag)) {
            return new RowMenuProductBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_menu_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNONVISITHISTORY: {
          if ("layout/row_nonvisit_history_0".equals(tag)) {
            return new RowNonvisitHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_nonvisit_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNOTIFICATION: {
          if ("layout/row_notification_0".equals(tag)) {
            return new RowNotificationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWORDERHISTORY: {
          if ("layout/row_order_history_0".equals(tag)) {
            return new RowOrderHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_order_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWORDERITEMS: {
          if ("layout/row_order_items_0".equals(tag)) {
            return new RowOrderItemsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_order_items is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWORDERPRODUCT: {
          if ("layout/row_order_product_0".equals(tag)) {
            return new RowOrderProductBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWQUESTIONGROUP: {
          if ("layout/row_question_group_0".equals(tag)) {
            return new RowQuestionGroupBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_question_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWQUESTIONS: {
          if ("layout/row_questions_0".equals(tag)) {
            return new RowQuestionsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWREQUISITIONHISTORY: {
          if ("layout/row_requisition_history_0".equals(tag)) {
            return new RowRequisitionHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_requisition_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWREQUISITIONPRODUCT: {
          if ("layout/row_requisition_product_0".equals(tag)) {
            return new RowRequisitionProductBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_requisition_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWRESOURCEORDER: {
          if ("layout/row_resource_order_0".equals(tag)) {
            return new RowResourceOrderBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_resource_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSALESVISITHISTORY: {
          if ("layout/row_salesvisit_history_0".equals(tag)) {
            return new RowSalesvisitHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_salesvisit_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTOREPRODUCT: {
          if ("layout/row_store_product_0".equals(tag)) {
            return new RowStoreProductBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_store_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTOREQTYITEM: {
          if ("layout/row_storeqty_item_0".equals(tag)) {
            return new RowStoreqtyItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_storeqty_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSURVEYHISTORY: {
          if ("layout/row_survey_history_0".equals(tag)) {
            return new RowSurveyHistoryBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_survey_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSURVEYQUESTIONS: {
          if ("layout/row_survey_questions_0".equals(tag)) {
            return new RowSurveyQuestionsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_survey_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTARGETSTORE: {
          if ("layout/row_target_store_0".equals(tag)) {
            return new RowTargetStoreBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_target_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWWEEKDATA: {
          if ("layout/row_weekdata_0".equals(tag)) {
            return new RowWeekdataBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_weekdata is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. Null tells the caller
    // that this mapper has no binding for that layout.
    return null;
  }

  /**
   * Variant for a binding that spans several root views. The array is checked for null or empty
   * before anything else, and only views[0] must carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same folding as in the single-view method: an unknown id gives 0 and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A known layout id whose first view has no tag still throws here, before the switch is
      // reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // The switch above has no case labels, so every path that gets past the tag check ends here
    // with null.
    return null;
  }

  /**
   * Reverse of the tag tests in getDataBinder: maps a root view's tag string to its layout
   * resource id. Null and unknown tags both give 0. All four qualifier tags of row_cart_item map
   * to R.layout.row_cart_item, so passing that id and the same view into getDataBinder lands in
   * the case that tells them apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is what triggers InnerLayoutIdLookup's static initializer, so the map is
    // built on the first call.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when non-null, so an unknown tag returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a local binding variable id: 0 gives "_all" and 1 gives "data".
   * SparseArray.get returns null for any other id, and that null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the base-adapters mapper from the androidx data binding
   * library. That mapper can then be consulted next to this one for layouts and ids this mapper
   * answers with null or 0.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; nothing here caches it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-id-to-name table. Because it is a nested static class, its initializer
   * runs only when convertBrIdToString first touches sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two entries added below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys are the local variable ids that convertBrIdToString receives. A repeated put with the
      // same key would overwrite the earlier name.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * Holder for the tag-to-layout-id map read by getLayoutId. Keeping it in its own class means its
   * 35 strings are created only when getLayoutId is first called.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 35 entries: one for each of the 27 layouts with a single folder, plus four each for
     * row_cart_item and row_create_requisition_item.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each key must be spelled exactly like the matching literal in getDataBinder. Otherwise
      // getLayoutId could return an id whose case then rejects the same tag with
      // IllegalArgumentException.
      sKeys.put("layout/dialog_productdetail_0", com.alnotro.travellingsalesman.R.layout.dialog_productdetail);
      sKeys.put("layout/dialog_required_requisitionqty_0", com.alnotro.travellingsalesman.R.layout.dialog_required_requisitionqty);
      sKeys.put("layout/dialog_requiredqty_0", com.alnotro.travellingsalesman.R.layout.dialog_requiredqty);
      sKeys.put("layout/dialog_store_productdetail_0", com.alnotro.travellingsalesman.R.layout.dialog_store_productdetail);
      sKeys.put("layout/fragment_resource_order_0", com.alnotro.travellingsalesman.R.layout.fragment_resource_order);
      sKeys.put("layout/row_beats_0", com.alnotro.travellingsalesman.R.layout.row_beats);
      sKeys.put("layout/row_benificiery_0", com.alnotro.travellingsalesman.R.layout.row_benificiery);
      // Here several keys share one resource id, unlike INTERNAL_LAYOUT_ID_LOOKUP, where each
      // resource id is a key only once. The qualifier folder survives only in the tag string and
      // is sorted out again in the getDataBinder case.
      sKeys.put("layout-xlarge/row_cart_item_0", com.alnotro.travellingsalesman.R.layout.row_cart_item);
      sKeys.put("layout-large/row_cart_item_0", com.alnotro.travellingsalesman.R.layout.row_cart_item);
      sKeys.put("layout-sw600dp/row_cart_item_0", com.alnotro.travellingsalesman.R.layout.row_cart_item);
      sKeys.put("layout/row_cart_item_0", com.alnotro.travellingsalesman.R.layout.row_cart_item);
      sKeys.put("layout/row_create_requisition_item_0", com.alnotro.travellingsalesman.R.layout.row_create_requisition_item);
      sKeys.put("layout-xlarge/row_create_requisition_item_0", com.alnotro.travellingsalesman.R.layout.row_create_requisition_item);
      sKeys.put("layout-sw600dp/row_create_requisition_item_0", com.alnotro.travellingsalesman.R.layout.row_create_requisition_item);
      sKeys.put("layout-large/row_create_requisition_item_0", com.alnotro.travellingsalesman.R.layout.row_create_requisition_item);
      sKeys.put("layout/row_distributors_0", com.alnotro.travellingsalesman.R.layout.row_distributors);
      sKeys.put("layout/row_inspection_history_0", com.alnotro.travellingsalesman.R.layout.row_inspection_history);
      sKeys.put("layout/row_menu_product_0", com.alnotro.travellingsalesman.R.layout.row_menu_product);
      sKeys.put("layout/row_nonvisit_history_0", com.alnotro.travellingsalesman.R.layout.row_nonvisit_history);
      sKeys.put("layout/row_notification_0", com.alnotro.travellingsalesman.R.layout.row_notification);
      sKeys.put("layout/row_order_history_0", com.alnotro.travellingsalesman.R.layout.row_order_history);
      sKeys.put("layout/row_order_items_0", com.alnotro.travellingsalesman.R.layout.row_order_items);
      sKeys.put("layout/row_order_product_0", com.alnotro.travellingsalesman.R.layout.row_order_product);
      sKeys.put("layout/row_question_group_0", com.alnotro.travellingsalesman.R.layout.row_question_group);
      sKeys.put("layout/row_questions_0", com.alnotro.travellingsalesman.R.layout.row_questions);
      sKeys.put("layout/row_requisition_history_0", com.alnotro.travellingsalesman.R.layout.row_requisition_history);
      sKeys.put("layout/row_requisition_product_0", com.alnotro.travellingsalesman.R.layout.row_requisition_product);
      sKeys.put("layout/row_resource_order_0", com.alnotro.travellingsalesman.R.layout.row_resource_order);
      sKeys.put("layout/row_salesvisit_history_0", com.alnotro.travellingsalesman.R.layout.row_salesvisit_history);
      sKeys.put("layout/row_store_product_0", com.alnotro.travellingsalesman.R.layout.row_store_product);
      sKeys.put("layout/row_storeqty_item_0", com.alnotro.travellingsalesman.R.layout.row_storeqty_item);
      sKeys.put("layout/row_survey_history_0", com.alnotro.travellingsalesman.R.layout.row_survey_history);
      sKeys.put("layout/row_survey_questions_0", com.alnotro.travellingsalesman.R.layout.row_survey_questions);
      sKeys.put("layout/row_target_store_0", com.alnotro.travellingsalesman.R.layout.row_target_store);
      // Adding a layout means adding its tag here as well as a constant, a lookup entry and a case
      // above; leaving this out makes getLayoutId return 0 for that tag.
      sKeys.put("layout/row_weekdata_0", com.alnotro.travellingsalesman.R.layout.row_weekdata);
    }
  }
}
