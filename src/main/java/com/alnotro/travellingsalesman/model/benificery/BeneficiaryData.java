/*
 * Holds one beneficiary record that Gson fills from JSON and that Android passes between
 * components as a Parcelable. Gson maps the annotated fields by their JSON keys, and the
 * unannotated fields by their own names. The parcel constructor and writeToParcel must read and
 * write the same fields in the same order. The three text getters rebuild their strings from the
 * numeric fields on every call, so those strings follow the numbers rather than any stored text.
 * Per-period commission details sit in an ordered map of MonthlyCommissions.
 */
package com.alnotro.travellingsalesman.model.benificery;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.commission.MonthlyCommissions;

import java.util.LinkedHashMap;

public class BeneficiaryData implements Parcelable {

    @SerializedName("id")
    private long benificiaryId;

    @SerializedName("name")
    private String benificiaryName;

    /**
     * Boxed so it can be null when the JSON omits it; the parcel code writes a presence byte
     * before it for that reason.
     */
    @SerializedName("resource_id")
    private Integer resourceId;

    @SerializedName("beneficiary_type")
    private String benificiaryType;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("branch")
    private String branchName;

    @SerializedName("account_number")
    private String accountNo;

    @SerializedName("ifsc")
    private String IFSCNo;

    @SerializedName("payment_mode")
    private String paymentMode;

    @SerializedName("pan_no")
    private String panNo;

    /**
     * A primitive double, so a missing JSON value leaves it at 0.0 rather than null.
     */
    @SerializedName("beneficiary_percentage")
    private double beneficiaryPercentage;

    private String imageUrl;

    @SerializedName("previous_month_commission")
    private double previousMonthCommissionAmount;

    @SerializedName("current_month_commission")
    private double currentMonthCommissionAmount;

    /**
     * These display strings are overwritten by their getters from the matching double fields, so
     * values set here last only until the next getter call.
     */
    private String beneficiaryPercentageString;
    private String previousMonthCommissionString;
    private String currentMonthCommissionString;

    /**
     * A LinkedHashMap keeps entries in insertion order, so iteration follows the order the entries
     * were added, for example during parsing or readMap.
     */
    @SerializedName("quarter_data")
    private LinkedHashMap<String,MonthlyCommissions> monthlyBenificiaryCommissionHashMap;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later read gets the wrong bytes.
     */
    protected BeneficiaryData(Parcel in) {
        benificiaryId = in.readLong();
        benificiaryName = in.readString();
        // A 0 byte marks a null resourceId, so no int follows it; any other byte means an int
        // comes next.
        if (in.readByte() == 0) {
            resourceId = null;
        } else {
            resourceId = in.readInt();
        }
        benificiaryType = in.readString();
        bankName = in.readString();
        branchName = in.readString();
        accountNo = in.readString();
        IFSCNo = in.readString();
        paymentMode = in.readString();
        panNo = in.readString();
        beneficiaryPercentage = in.readDouble();
        imageUrl = in.readString();
        previousMonthCommissionAmount = in.readDouble();
        currentMonthCommissionAmount = in.readDouble();
        beneficiaryPercentageString = in.readString();
        previousMonthCommissionString = in.readString();
        currentMonthCommissionString = in.readString();
        // The same flag scheme as resourceId: 0 leaves the map null, otherwise a fresh map is
        // filled by readMap.
        if (in.readByte() == 0) {
            monthlyBenificiaryCommissionHashMap = null;
        } else {
            monthlyBenificiaryCommissionHashMap = new LinkedHashMap<>();
            // The MonthlyCommissions class loader is passed so that values written by writeMap can
            // be rebuilt as that type.
            in.readMap(monthlyBenificiaryCommissionHashMap, MonthlyCommissions.class.getClassLoader());
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<BeneficiaryData> CREATOR = new Creator<BeneficiaryData>() {
        @Override
        public BeneficiaryData createFromParcel(Parcel in) {
            return new BeneficiaryData(in);
        }

        @Override
        public BeneficiaryData[] newArray(int size) {
            return new BeneficiaryData[size];
        }
    };

    @Override
    public int describeContents() {
        // No special content flags are reported for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(benificiaryId);
        dest.writeString(benificiaryName);
        // Writes 0 for null, or 1 followed by the int, which matches the check in the constructor.
        if (resourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceId);
        }
        dest.writeString(benificiaryType);
        dest.writeString(bankName);
        dest.writeString(branchName);
        dest.writeString(accountNo);
        dest.writeString(IFSCNo);
        dest.writeString(paymentMode);
        dest.writeString(panNo);
        dest.writeDouble(beneficiaryPercentage);
        dest.writeString(imageUrl);
        dest.writeDouble(previousMonthCommissionAmount);
        dest.writeDouble(currentMonthCommissionAmount);
        dest.writeString(beneficiaryPercentageString);
        dest.writeString(previousMonthCommissionString);
        dest.writeString(currentMonthCommissionString);
        // The presence byte lets a null map survive the round trip as null instead of coming back
        // as an empty map.
        if (monthlyBenificiaryCommissionHashMap == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeMap writes each key and value, so every MonthlyCommissions value must be a type
            // Parcel can write.
            dest.writeMap(monthlyBenificiaryCommissionHashMap);
        }
    }

    public long getBenificiaryId() {
        return benificiaryId;
    }

    public void setBenificiaryId(long benificiaryId) {
        this.benificiaryId = benificiaryId;
    }

    public String getBenificiaryName() {
        return benificiaryName;
    }

    public void setBenificiaryName(String benificiaryName) {
        this.benificiaryName = benificiaryName;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getBenificiaryType() {
        return benificiaryType;
    }

    public void setBenificiaryType(String benificiaryType) {
        this.benificiaryType = benificiaryType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIFSCNo() {
        return IFSCNo;
    }

    public void setIFSCNo(String IFSCNo) {
        this.IFSCNo = IFSCNo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public double getBeneficiaryPercentage() {
        return beneficiaryPercentage;
    }

    public void setBeneficiaryPercentage(double beneficiaryPercentage) {
        this.beneficiaryPercentage = beneficiaryPercentage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getPreviousMonthCommissionAmount() {
        return previousMonthCommissionAmount;
    }

    public void setPreviousMonthCommissionAmount(double previousMonthCommissionAmount) {
        this.previousMonthCommissionAmount = previousMonthCommissionAmount;
    }

    public double getCurrentMonthCommissionAmount() {
        return currentMonthCommissionAmount;
    }

    public void setCurrentMonthCommissionAmount(double currentMonthCommissionAmount) {
        this.currentMonthCommissionAmount = currentMonthCommissionAmount;
    }

    /**
     * Resets the field to "" and then replaces it with String.valueOf of the percentage, so 12.5
     * gives "12.5" and an unset 0 gives "0.0". Text from the setter or parcel is discarded on each
     * call.
     */
    public String getBeneficiaryPercentageString() {
        this.beneficiaryPercentageString = "";
        try{
            this.beneficiaryPercentageString = String.valueOf(beneficiaryPercentage);
        }catch (Exception e){
            Log.e("BeneficiaryData", "getBeneficiaryPercentageString: ",e );
        }
        return beneficiaryPercentageString;
    }

    /**
     * The stored text is replaced the next time the getter runs, so it is only visible through
     * toString or writeToParcel before then.
     */
    public void setBeneficiaryPercentageString(String beneficiaryPercentageString) {
        this.beneficiaryPercentageString = beneficiaryPercentageString;
    }

    /**
     * Derives its text from previousMonthCommissionAmount the same way, for example 1500.0 becomes
     * "1500.0".
     */
    public String getPreviousMonthCommissionString() {
        this.previousMonthCommissionString = "";
        try{
            this.previousMonthCommissionString = String.valueOf(previousMonthCommissionAmount);
        }catch (Exception e){
            Log.e("BeneficiaryData", "getPreviousMonthCommissionString: ",e );
        }
        return previousMonthCommissionString;
    }

    public void setPreviousMonthCommissionString(String previousMonthCommissionString) {
        this.previousMonthCommissionString = previousMonthCommissionString;
    }

    /**
     * Follows the same pattern for currentMonthCommissionAmount and stores the result before
     * returning it.
     */
    public String getCurrentMonthCommissionString() {
        this.currentMonthCommissionString = "";
        try{
            this.currentMonthCommissionString = String.valueOf(currentMonthCommissionAmount);
        }catch (Exception e){
            Log.e("BeneficiaryData", "getCurrentMonthCommissionString: ",e );
        }

        return currentMonthCommissionString;
    }

    public void setCurrentMonthCommissionString(String currentMonthCommissionString) {
        this.currentMonthCommissionString = currentMonthCommissionString;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes alter this object; the
     * result is null when quarter_data was absent.
     */
    public LinkedHashMap<String, MonthlyCommissions> getMonthlyBenificiaryCommissionHashMap() {
        return monthlyBenificiaryCommissionHashMap;
    }

    public void setMonthlyBenificiaryCommissionHashMap(LinkedHashMap<String, MonthlyCommissions> monthlyBenificiaryCommissionHashMap) {
        this.monthlyBenificiaryCommissionHashMap = monthlyBenificiaryCommissionHashMap;
    }

    @Override
    public String toString() {
        // The three string fields appear as last stored, so they may be null or stale until their
        // getters have run.
        return "BeneficiaryData{" +
                "benificiaryId=" + benificiaryId +
                ", benificiaryName='" + benificiaryName + '\'' +
                ", resourceId=" + resourceId +
                ", benificiaryType='" + benificiaryType + '\'' +
                ", bankName='" + bankName + '\'' +
                ", branchName='" + branchName + '\'' +
                ", accountNo='" + accountNo + '\'' +
                ", IFSCNo='" + IFSCNo + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", panNo='" + panNo + '\'' +
                ", beneficiaryPercentage=" + beneficiaryPercentage +
                ", imageUrl='" + imageUrl + '\'' +
                ", previousMonthCommissionAmount=" + previousMonthCommissionAmount +
                ", currentMonthCommissionAmount=" + currentMonthCommissionAmount +
                ", beneficiaryPercentageString='" + beneficiaryPercentageString + '\'' +
                ", previousMonthCommissionString='" + previousMonthCommissionString + '\'' +
                ", currentMonthCommissionString='" + currentMonthCommissionString + '\'' +
                ", monthlyBenificiaryCommissionHashMap=" + monthlyBenificiaryCommissionHashMap +
                '}';
    }


}
