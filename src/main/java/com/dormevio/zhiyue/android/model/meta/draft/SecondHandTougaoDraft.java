package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * Draft of a second-hand trade post. type() returns DraftType.SecondHand, which separates it from
 * other TougaoDraft kinds.
 */
public class SecondHandTougaoDraft extends TougaoDraft {
	/**
	 * 出售
	 */
	public static final int VALUE_TRADETYPE_SALE = 0;
	/**
	 * 求购
	 */
	public static final int VALUE_TRADETYPE_WANT = 1;
	/**
	 * 分类id
	 */
	String typeId;
	/**
	 * 成色id
	 */
	String qualityLevel;

	/**
	 * 分类名称
	 */
	String typeName;
	/**
	 * 成色描述
	 */
	String qualityLevelDesc;
	/**
	 * 是否免费
	 */
	boolean isFree;

	/**
	 * 子分类名称
	 */
	String subTypeName;

	/**
	 * 交易类型
	 */
	int tradeType;
	/**
	 * 价格
	 */
	String salePrice;
	/**
	 * 原价
	 */
	String oldPrice;

	/**
	 * With this constructor tradeType stays 0, which equals VALUE_TRADETYPE_SALE. Every String
	 * field stays null.
	 */
	public SecondHandTougaoDraft() {
		super();
	}

	/**
	 * Sets only the inherited post fields and tradeType. Category, quality and price fields stay
	 * null and isFree stays false until their setters run. tradeType is meant to be
	 * VALUE_TRADETYPE_SALE or VALUE_TRADETYPE_WANT, but no value is checked.
	 */
	public SecondHandTougaoDraft(long post_time, String postText, UploadStat uploadStat, String target, int tradeType, String entry) {
		this.post_time = post_time;
		this.postText = postText;
		this.uploadStat = uploadStat;
		this.target = target;
		this.tradeType = tradeType;
		this.entry = entry;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the tradeType
	 */
	public int getTradeType() {
		return tradeType;
	}

	/**
	 * @param tradeType the tradeType to set
	 */
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * @return the salePrice
	 */
	public String getSalePrice() {
		return salePrice;
	}

	/**
	 * @param salePrice the salePrice to set
	 */
	public void setSalePrice(String salePrice) {
		// Prices are kept as the strings given. Nothing here parses or validates them.
		this.salePrice = salePrice;
	}

	/**
	 * @return the oldPrice
	 */
	public String getOldPrice() {
		return oldPrice;
	}

	/**
	 * @param oldPrice the oldPrice to set
	 */
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	/**
	 * @return the qualityLevel
	 */
	public String getQualityLevel() {
		return qualityLevel;
	}

	/**
	 * @param qualityLevel the qualityLevel to set
	 */
	public void setQualityLevel(String qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the subTypeName
	 */
	public String getSubTypeName() {
		return subTypeName;
	}

	/**
	 * @param subTypeName the subTypeName to set
	 */
	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	/**
	 * @return the qualityLevelDesc
	 */
	public String getQualityLevelDesc() {
		return qualityLevelDesc;
	}

	/**
	 * @param qualityLevelDesc the qualityLevelDesc to set
	 */
	public void setQualityLevelDesc(String qualityLevelDesc) {
		this.qualityLevelDesc = qualityLevelDesc;
	}

	/**
	 * @return the isFree
	 */
	public boolean isFree() {
		return isFree;
	}

	/**
	 * @param isFree the isFree to set
	 */
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	@Override
	public DraftType type() {
		return DraftType.SecondHand;
	}
}
