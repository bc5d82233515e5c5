/*
 * Bundles a text label, an integer count and thirteen lists of records, ranging from visits,
 * orders, inspections and surveys to work status, submitted question and survey answers with their
 * options and images, and requisitions with their products. Each list starts empty and is swapped
 * by reference through its setter, so callers share the same list object with this model. The
 * count is also exposed as text, recomputed from the integer on each read, and toString dumps
 * every field, including every element of every list.
 */
package com.alnotro.travellingsalesman.model;

import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;

import java.util.ArrayList;
import java.util.List;

public class ClearDataModel {

    /**
     * Free text label, null until set; nothing in this class ties it to dataItem or to which lists
     * are filled.
     */
    private String clearDataItem;

    /**
     * Primitive int, so it reads 0 when never set; getDataItemText turns it into text, for example
     * 12 becomes "12" and -3 becomes "-3".
     */
    private int dataItem;

    /**
     * Cached text form of dataItem; it stays null until getDataItemText or setDataItemText runs,
     * and toString prints this field as it stands rather than recomputing it.
     */
    private String dataItemText;

    /**
     * Every list below is created empty at construction, so its getter never yields null unless
     * the matching setter was given null.
     */
    private List<VisitHistoryData>visitList=new ArrayList<>();
    private List<Orders> ordersList=new ArrayList<>();
    private List<InspectionData> inspectionList=new ArrayList<>();
    private List<SurveyData> surveyDataList=new ArrayList<>();
    private List<WorkStatus> workStatusList=new ArrayList<>();
    private List<SubmittedQuestionData> questionList=new ArrayList<>();
    private List<SubmittedOptions> optionList=new ArrayList<>();
    private List<SubmittedQuestionImage> imageList=new ArrayList<>();
    private List<SubmittedSurveyQuestionData> surveyQuestionList=new ArrayList<>();
    private List<SubmittedSurveyOptions> surveyOptionList=new ArrayList<>();
    private List<SubmittedSurveyQuestionImage> surveyImageList=new ArrayList<>();
    private List<Requisitions> requisitions=new ArrayList<>();
    private List<RequisitionProduct> requisitionProducts=new ArrayList<>();


    public String getClearDataItem() {
        return clearDataItem;
    }

    public void setClearDataItem(String clearDataItem) {
        this.clearDataItem = clearDataItem;
    }

    public int getDataItem() {
        return dataItem;
    }

    public void setDataItem(int dataItem) {
        this.dataItem = dataItem;
    }

    /**
     * Ignores any earlier setDataItemText value: it always rebuilds the text from dataItem with
     * String.valueOf and stores it back before returning.
     */
    public String getDataItemText() {

        dataItemText=String.valueOf(dataItem);

        return dataItemText;
    }

    /**
     * The stored text only lasts until the next getDataItemText call, which overwrites it;
     * toString shows it if called before then.
     */
    public void setDataItemText(String dataItemText) {
        this.dataItemText = dataItemText;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * model's contents.
     */
    public List<VisitHistoryData> getVisitList() {
        return visitList;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes through that list
     * show up here too.
     */
    public void setVisitList(List<VisitHistoryData> visitList) {
        this.visitList = visitList;
    }

    public List<Orders> getOrdersList() {
        return ordersList;
    }

    public void setOrdersList(List<Orders> ordersList) {
        this.ordersList = ordersList;
    }

    public List<InspectionData> getInspectionList() {
        return inspectionList;
    }

    public void setInspectionList(List<InspectionData> inspectionList) {
        this.inspectionList = inspectionList;
    }

    public List<SurveyData> getSurveyDataList() {
        return surveyDataList;
    }

    public void setSurveyDataList(List<SurveyData> surveyDataList) {
        this.surveyDataList = surveyDataList;
    }

    public List<SubmittedQuestionData> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<SubmittedQuestionData> questionList) {
        this.questionList = questionList;
    }

    public List<SubmittedOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<SubmittedOptions> optionList) {
        this.optionList = optionList;
    }

    public List<SubmittedQuestionImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<SubmittedQuestionImage> imageList) {
        this.imageList = imageList;
    }

    public List<SubmittedSurveyQuestionData> getSurveyQuestionList() {
        return surveyQuestionList;
    }

    public void setSurveyQuestionList(List<SubmittedSurveyQuestionData> surveyQuestionList) {
        this.surveyQuestionList = surveyQuestionList;
    }

    public List<SubmittedSurveyOptions> getSurveyOptionList() {
        return surveyOptionList;
    }

    public void setSurveyOptionList(List<SubmittedSurveyOptions> surveyOptionList) {
        this.surveyOptionList = surveyOptionList;
    }

    public List<SubmittedSurveyQuestionImage> getSurveyImageList() {
        return surveyImageList;
    }

    public void setSurveyImageList(List<SubmittedSurveyQuestionImage> surveyImageList) {
        this.surveyImageList = surveyImageList;
    }

    public List<WorkStatus> getWorkStatusList() {
        return workStatusList;
    }

    public void setWorkStatusList(List<WorkStatus> workStatusList) {
        this.workStatusList = workStatusList;
    }

    public List<Requisitions> getRequisitions() {
        return requisitions;
    }

    public void setRequisitions(List<Requisitions> requisitions) {
        this.requisitions = requisitions;
    }

    public List<RequisitionProduct> getRequisitionProducts() {
        return requisitionProducts;
    }

    public void setRequisitionProducts(List<RequisitionProduct> requisitionProducts) {
        this.requisitionProducts = requisitionProducts;
    }

    /**
     * Builds the text by concatenation, calling toString on each list and so on each of its
     * elements; with large lists the result grows accordingly, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "ClearDataModel{" +
                "clearDataItem='" + clearDataItem + '\'' +
                ", dataItem=" + dataItem +
                ", dataItemText='" + dataItemText + '\'' +
                ", visitList=" + visitList +
                ", ordersList=" + ordersList +
                ", inspectionList=" + inspectionList +
                ", surveyDataList=" + surveyDataList +
                ", questionList=" + questionList +
                ", optionList=" + optionList +
                ", imageList=" + imageList +
                ", surveyQuestionList=" + surveyQuestionList +
                ", surveyOptionList=" + surveyOptionList +
                ", surveyImageList=" + surveyImageList +
                ", workStatusList=" + workStatusList +
                ", requisitions=" + requisitions +
                ", requisitionProducts=" + requisitionProducts +
                '}';
    }
}
