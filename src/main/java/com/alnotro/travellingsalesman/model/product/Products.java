/*
 * A product record that serves three roles: Gson reads it from JSON through the SerializedName
 * keys, ORMLite stores part of it in the "products" table, and the remaining fields hold per-order
 * state entered at runtime. Only fields marked DatabaseField survive a database round trip. The
 * others, such as mode, storeId, quantity and taxClasses, are present only when the object came
 * from JSON or was set by hand. The derived getters for MRP, price, subtotal and order quantity
 * rebuild their backing string or number from mrp, sellPriceWithoutTax, requiredQty and quantity
 * on every call. getProductWithColumnValue rebuilds a product from parallel arrays of column names
 * and values, using the same column names the DatabaseField annotations declare.
 */
package com.alnotro.travellingsalesman.model.product;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.taxes.TaxClass;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The row key is the menu product id, not productId, so one product can have several rows, one for
 * each menu entry that carries it.
 */
@DatabaseTable(tableName = "products")
public class Products {  
	
	// Menu products
	@Expose
	@SerializedName("id")
	@DatabaseField(id = true, canBeNull = false, columnName = "menu_product_id")
	private Integer menuproductId;
	
	
    @Expose
    @SerializedName("menu_category_id")
    @DatabaseField(columnName = "menu_category_id")
    private Integer menuCategoryId;
	 
    @Expose
    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id")
    private Integer productId;
	
    /**
     * Has no DatabaseField, so ORMLite never stores it and it comes back null when a product is
     * read from the table.
     */
    @Expose
    @SerializedName("mode")
    private Integer mode;
	
    @Expose
    @SerializedName("sell_price")
    @DatabaseField(columnName = "sell_price")
    private Double sellPrice;
	
    @Expose
    @SerializedName("sell_price_without_tax")
    @DatabaseField(columnName = "sell_price_without_tax")
    private Double sellPriceWithoutTax;
	
    @Expose
    @SerializedName("sort_id")
    @DatabaseField(columnName = "sort_id")
    private Long sortId;
	
    @Expose
    @SerializedName("store_id")
    private Integer storeId;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
	
    @Expose
    @SerializedName("is_buffet_product")
    private Boolean isBuffetProduct;
	
    @Expose
    @SerializedName("isdefault")
    private Integer isdefault;

    @Expose
    @SerializedName("stock_status")
    @DatabaseField(columnName = "stock_status")
    private Integer stockStatus;
	
	/**
	 * Read from the JSON key "product_unit" and separate from productBasicUnit. It has no Expose
	 * or DatabaseField, so Gson skips it whenever it is set to require Expose, and it is never
	 * stored.
	 */
	@SerializedName("product_unit")
	private String basicUnit;
	
    @Expose
    @SerializedName("variable_id")
    private Integer variableId;
	
    @Expose
    @SerializedName("combo_id")
    private Integer comboId;
	
    @Expose
    @SerializedName("tax_group_id")
    @DatabaseField(columnName = "tax_group_id")
    private Integer taxGroupId;
		
	@Expose
	@SerializedName("procured_price")
	private Double procuredPrice;
	
	@Expose
	@SerializedName("mrp")
	@DatabaseField(columnName = "mrp")
	private Double mrp;
	
	@Expose
	@SerializedName("product_sku")
	@DatabaseField(columnName = "product_sku")
	private String productSku;
	
	@Expose
	@SerializedName("menu_category_name")
	@DatabaseField(columnName = "menu_category_name")
	private String menuCategoryName;
	
	@Expose
	@SerializedName("product_name")
	@DatabaseField(columnName = "product_name")
	private String productName;
	
	@Expose
	@SerializedName("local_name")
	private String localName;
	
	@Expose
	@SerializedName("product_hsn_code")
	private String productHsnCode;
	
	@Expose
	@SerializedName("product_basic_unit")
	@DatabaseField(columnName = "product_basic_unit")
	private String productBasicUnit;
	
	@Expose
	@SerializedName("product_image")
	@DatabaseField(columnName = "product_image_name")
	private String productImage;
	
	@Expose
	@SerializedName("product_image_url")
	@DatabaseField(columnName = "product_image_url")
	private String productImageUrl;
	
	@Expose
	@SerializedName("product_type")
	private String productType;
	
	@Expose
	@SerializedName("product_callorie")
	private String productCallorie;
	
	@Expose
	@SerializedName("product_description")
	@DatabaseField(columnName = "product_description")
	private String productDescription;
	
	@Expose
	@SerializedName("product_religion")
	private String productReligion;
	
	@Expose
	@SerializedName("tax_group_name")
	@DatabaseField(columnName = "tax_group_name")
	private String taxGroupName;
	
	@Expose
	@SerializedName("tax_group_amount")
	@DatabaseField(columnName = "tax_group_amount")
	private Double taxGroupAmount;
	
	/**
	 * The tax breakdown list is kept only in memory; the table stores just the tax group id, name
	 * and amount.
	 */
	@Expose
	@SerializedName("tax_classes")
	private List<TaxClass> taxClasses = null;
	
	/**
	 * With foreignAutoCreate, saving a product whose menu card has no row yet inserts the card as
	 * well. foreignAutoRefresh loads the card's fields when the product is queried. The column
	 * cannot be null, so a card must be attached before the product is created.
	 */
	@DatabaseField(foreign = true , foreignAutoCreate = true, foreignAutoRefresh = true,canBeNull = false,columnName ="menucard_id", index = true )
	private SectionMenuCards mMenuCard;

    /**
     * JSON only; getOrderQty turns it into a string.
     */
    @SerializedName("quantity")
    private Double quantity;

    /**
     * A cache that getOrderQty overwrites on every call, so any value given to setOrderQty is lost
     * at the next read.
     */
    private String orderQty;
	
	// On Runtime
	private String requiredQty;
	/**
	 * productMRP and productPrice, like orderQty, are overwritten by their getters, so their
	 * setters have no lasting effect.
	 */
	private String storeQty ,productMRP ,productPrice;
	private String remarks;
	private String subtotalText;
	/**
	 * Recomputed and overwritten by getSubtotal on each call.
	 */
	private Double subtotal;

	public Products(){
		
	}

    /**
     * Sets only the name, which is all toString returns; every other field stays null.
     */
    public Products(String productName) {
        this.productName = productName;
    }

    public Integer getMenuproductId() {
        return menuproductId;
    }

    public void setMenuproductId(Integer menuproductId) {
        this.menuproductId = menuproductId;
    }

    public Integer getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Integer menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Double getSellPriceWithoutTax() {
        return sellPriceWithoutTax;
    }

    public void setSellPriceWithoutTax(Double sellPriceWithoutTax) {
        this.sellPriceWithoutTax = sellPriceWithoutTax;
    }

    public Long getSortId() {
        return sortId;
    }

    public void setSortId(Long sortId) {
        this.sortId = sortId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getBuffetProduct() {
        return isBuffetProduct;
    }

    public void setBuffetProduct(Boolean buffetProduct) {
        isBuffetProduct = buffetProduct;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public Integer getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

    public Integer getVariableId() {
        return variableId;
    }

    public void setVariableId(Integer variableId) {
        this.variableId = variableId;
    }

    public Integer getComboId() {
        return comboId;
    }

    public void setComboId(Integer comboId) {
        this.comboId = comboId;
    }

    public Integer getTaxGroupId() {
        return taxGroupId;
    }

    public void setTaxGroupId(Integer taxGroupId) {
        this.taxGroupId = taxGroupId;
    }

    public Double getProcuredPrice() {
        return procuredPrice;
    }

    public void setProcuredPrice(Double procuredPrice) {
        this.procuredPrice = procuredPrice;
    }

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getMenuCategoryName() {
        return menuCategoryName;
    }

    public void setMenuCategoryName(String menuCategoryName) {
        this.menuCategoryName = menuCategoryName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getProductHsnCode() {
        return productHsnCode;
    }

    public void setProductHsnCode(String productHsnCode) {
        this.productHsnCode = productHsnCode;
    }

    public String getProductBasicUnit() {
        return productBasicUnit;
    }

    public void setProductBasicUnit(String productBasicUnit) {
        this.productBasicUnit = productBasicUnit;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductCallorie() {
        return productCallorie;
    }

    public void setProductCallorie(String productCallorie) {
        this.productCallorie = productCallorie;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductReligion() {
        return productReligion;
    }

    public void setProductReligion(String productReligion) {
        this.productReligion = productReligion;
    }

    public String getTaxGroupName() {
        return taxGroupName;
    }

    public void setTaxGroupName(String taxGroupName) {
        this.taxGroupName = taxGroupName;
    }

    public Double getTaxGroupAmount() {
        return taxGroupAmount;
    }

    public void setTaxGroupAmount(Double taxGroupAmount) {
        this.taxGroupAmount = taxGroupAmount;
    }

    public List<TaxClass> getTaxClasses() {
        return taxClasses;
    }

    public void setTaxClasses(List<TaxClass> taxClasses) {
        this.taxClasses = taxClasses;
    }

    public SectionMenuCards getmMenuCard() {
        return mMenuCard;
    }

    public void setmMenuCard(SectionMenuCards mMenuCard) {
        this.mMenuCard = mMenuCard;
    }

    public String getRequiredQty() {
        return requiredQty;
    }

    public void setRequiredQty(String requiredQty) {
        this.requiredQty = requiredQty;
    }

    public String getStoreQty() {
        return storeQty;
    }

    public void setStoreQty(String storeQty) {
        this.storeQty = storeQty;
    }

    /**
     * Rounds mrp to at most two decimals and returns it as text, without padding to two places: an
     * mrp of 19.999 gives "20.0" and 12.5 gives "12.5". If mrp is null, unboxing it for
     * roundTwoDecimals throws a NullPointerException. The catch logs it to Crashlytics, and the
     * method returns "0.0".
     */
    public String getProductMRP() {
        productMRP = "0.0";
        try {
            productMRP = String.valueOf(roundTwoDecimals(this.mrp));
        }
        catch(Exception ex){
            FirebaseCrashlytics.getInstance().log(ex.toString());
        }
        return productMRP;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    /**
     * Same rounding as getProductMRP but applied to the price without tax. A null price fails the
     * same way and gives "0.0"; the failure is also written to logcat.
     */
    public String getProductPrice() {
        productPrice = "0.0";
        try {
            productPrice = String.valueOf(roundTwoDecimals(this.sellPriceWithoutTax));
        }
        catch(Exception ex){
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e("Product", "getProductPrice exception: " ,ex);
        }
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Multiplies the parsed requiredQty by the price without tax, with no rounding: "3" and 12.5
     * give 37.5. A null or empty quantity or a null price skips the product and leaves 0.0.
     * Non-numeric text throws NumberFormatException, which is logged, and the result is also 0.0.
     */
    public Double getSubtotal() {
        subtotal = 0d;
        try {
            if (requiredQty != null && !requiredQty.isEmpty() && sellPriceWithoutTax != null) {
                subtotal = (Double.valueOf(this.requiredQty) * this.sellPriceWithoutTax);
            }
        }
        catch(Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e("Product", "getSubtotal: " , ex);
        }
        return subtotal;
    }

    /**
     * Whatever is set here is replaced the next time getSubtotal runs.
     */
    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Uses the same product as getSubtotal but formats it with "%18.2f". That gives exactly two
     * decimals, right-aligned in 18 characters: "3" and 12.5 give 13 spaces followed by "37.50".
     * The format uses the default locale, so the decimal mark may be a comma. The fallback "0.0"
     * is neither padded nor given two decimals.
     */
    public String getSubtotalText() {
        subtotalText = "0.0";
        try {
            if (requiredQty != null && !requiredQty.isEmpty() && sellPriceWithoutTax != null)
                subtotalText = String.format("%18.2f", (Double.valueOf(this.requiredQty) * this.sellPriceWithoutTax));
        }
        catch(Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e("Product", "getSubtotalText: " , ex);
        }
        return subtotalText;
    }

    public void setSubtotalText(String subtotalText) {
        this.subtotalText = subtotalText;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getBasicUnit() {
        return basicUnit;
    }

    public void setBasicUnit(String basicUnit) {
        this.basicUnit = basicUnit;
    }

    /**
     * Formats the quantity with String.valueOf, so 2.0 becomes "2.0". A null quantity gives "0".
     */
    public String getOrderQty() {
        orderQty = "0";
        if(this.quantity != null){
            orderQty = String.valueOf(quantity);
        }
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    /**
     * Returns only the product name, which is null if none was set.
     */
    @Override
    public String toString() {
        return productName;
    }

    /**
     * Ignores the current instance's fields and returns a new product. Each column is found by
     * name, so the arrays can come in any order, but columns and columnValues must line up index
     * for index. A missing column makes indexOf return -1, and the array read then throws
     * ArrayIndexOutOfBoundsException, which is not caught. Fields with no lookup here stay null.
     */
    public Products getProductWithColumnValue(String [] columns ,String [] columnValues){
        Products aProduct = null;
        aProduct = new Products();
        // Wraps the names in a list only so that indexOf can find each column's position.
        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(columns));

        int index = arrayList.indexOf("menucard_id");
        // The menu card is built from its id alone. This id, the category id, the menu product id
        // and the product id are parsed without a blank check, so a null or empty value there
        // throws NumberFormatException.
        aProduct.setmMenuCard(new SectionMenuCards(Integer.valueOf(columnValues[index])));

        index = arrayList.indexOf("menu_category_id");
        aProduct.setMenuCategoryId(Integer.valueOf(columnValues[index]));

        index = arrayList.indexOf("menu_category_name");
        aProduct.setMenuCategoryName(columnValues[index]);

        index = arrayList.indexOf("menu_product_id");
        aProduct.setMenuproductId(Integer.valueOf(columnValues[index]));

        // Unlike the other numeric columns, a blank mrp becomes 0.0 rather than null, so
        // getProductMRP shows "0.0" without going through its exception path.
        index = arrayList.indexOf("mrp");
        if(columnValues[index] != null && !columnValues[index].isEmpty())
            aProduct.setMrp(Double.valueOf(columnValues[index]));
        else
            aProduct.setMrp(0.0);

        index = arrayList.indexOf("product_basic_unit");
        aProduct.setProductBasicUnit(columnValues[index]);
        
        index = arrayList.indexOf("product_description");
        aProduct.setProductDescription(columnValues[index]);
        
        index = arrayList.indexOf("product_id");
        aProduct.setProductId(Integer.valueOf(columnValues[index]));
        
        index = arrayList.indexOf("product_image_name");
        aProduct.setProductImage(columnValues[index]);
        
        index = arrayList.indexOf("product_image_url");
        aProduct.setProductImageUrl(columnValues[index]);
        
        index = arrayList.indexOf("product_name");
        aProduct.setProductName(columnValues[index]);
        
        index = arrayList.indexOf("product_sku");
        aProduct.setProductSku(columnValues[index]);
        
        // A blank sell price leaves the field null, which later makes getProductPrice and
        // getSubtotal fall back to zero.
        index = arrayList.indexOf("sell_price");
        if (hasValue(columnValues[index]))
            aProduct.setSellPrice(Double.valueOf(columnValues[index]));
        
        index = arrayList.indexOf("sell_price_without_tax");
        if (hasValue(columnValues[index]))
            aProduct.setSellPriceWithoutTax(Double.valueOf(columnValues[index]));
        
        index = arrayList.indexOf("sort_id");
        if (hasValue(columnValues[index]))
            aProduct.setSortId(Long.valueOf(columnValues[index]));
        
        index = arrayList.indexOf("stock_status");
        if (hasValue(columnValues[index]))
            aProduct.setStockStatus(Integer.valueOf(columnValues[index]));
        
        index = arrayList.indexOf("tax_group_amount");
        if (hasValue(columnValues[index]))
            aProduct.setTaxGroupAmount(Double.valueOf(columnValues[index]));
        
        // parseInt returns an int that is autoboxed, which ends the same as the valueOf calls used
        // elsewhere.
        index = arrayList.indexOf("tax_group_id");
        if (hasValue(columnValues[index]))
            aProduct.setTaxGroupId(Integer.parseInt(columnValues[index]));
        
        // Text columns such as this one are copied as they are, null or empty values included.
        index = arrayList.indexOf("tax_group_name");
        aProduct.setTaxGroupName(columnValues[index]);

        return  aProduct;
        
    }

    /**
     * DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros. Locale.US makes
     * the separator a dot, which Double.valueOf needs in order to parse the result back. The
     * parameter is a primitive double, so a null Double fails at the call site before this method
     * runs.
     */
    private double roundTwoDecimals(double value) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }

    /**
     * Only null and the empty string count as absent. A string of spaces passes this check and
     * then fails when it is parsed as a number.
     */
    private static boolean hasValue(String value) {
        return value != null && !value.isEmpty();
    }
}
