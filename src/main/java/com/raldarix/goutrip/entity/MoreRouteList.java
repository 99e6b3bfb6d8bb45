/*
 * Serializable record of one route as a flat set of String fields, each with a getter and a
 * setter, plus a toString that prints all 26 fields. Nothing is parsed or checked here: prices,
 * rank, days and ids arrive and leave as text. Each field stays null until its setter runs.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class MoreRouteList implements Serializable{
	//--------------首页-------------------
	//--------------首页今日出发--------------------
		private String name;
		/**
		 * The id is plain text even when it holds digits, so two ids match only through String
		 * equality.
		 */
		private String id;
		private String typename;
		private String level;
		private String recommend;
		private String colorUrl;
		private String seoDesc;
		private String isSeo;
		/**
		 * advanceDay is text, so a caller that needs a number must parse it and handle null or
		 * non-numeric values.
		 */
		private String advanceDay;
		private String seoTitle;
		private String seoKeyword;
		private String provideId;
		private String sellWell;
		private String disposeWay;
		/**
		 * idsStr and ids are separate fields with separate accessors, so setting one leaves the
		 * other unchanged.
		 */
		private String idsStr;
		private String ids;
		private String  description;
		private String status;
		private String feature;
		private String rank;
		private String url;
		/**
		 * Both prices are strings, so "99" and "99.00" stay distinct values, and any comparison or
		 * arithmetic needs parsing first.
		 */
		private String  goutripPrice;
		private String  lowestPrice;
		/**
		 * The daily price and price type data are each kept as one string rather than as
		 * collections, so splitting or decoding them is left to callers.
		 */
		private String priceDailyList;
		private String priceTypeList;
		private String fromcityId;
		
		
		public String getName() {
			return name;
		}




		public void setName(String name) {
			this.name = name;
		}




		public String getId() {
			return id;
		}




		public void setId(String id) {
			this.id = id;
		}




		public String getTypename() {
			return typename;
		}




		public void setTypename(String typename) {
			this.typename = typename;
		}




		public String getLevel() {
			return level;
		}




		public void setLevel(String level) {
			this.level = level;
		}




		public String getRecommend() {
			return recommend;
		}




		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}




		/**
		 * Returns null, not an empty string, when setColorUrl was never called.
		 */
		public String getColorUrl() {
			return colorUrl;
		}




		public void setColorUrl(String colorUrl) {
			this.colorUrl = colorUrl;
		}




		public String getSeoDesc() {
			return seoDesc;
		}




		public void setSeoDesc(String seoDesc) {
			this.seoDesc = seoDesc;
		}




		public String getIsSeo() {
			return isSeo;
		}




		public void setIsSeo(String isSeo) {
			this.isSeo = isSeo;
		}




		public String getAdvanceDay() {
			return advanceDay;
		}




		public void setAdvanceDay(String advanceDay) {
			this.advanceDay = advanceDay;
		}




		public String getSeoTitle() {
			return seoTitle;
		}




		public void setSeoTitle(String seoTitle) {
			this.seoTitle = seoTitle;
		}




		public String getSeoKeyword() {
			return seoKeyword;
		}




		public void setSeoKeyword(String seoKeyword) {
			this.seoKeyword = seoKeyword;
		}




		public String getProvideId() {
			return provideId;
		}




		public void setProvideId(String provideId) {
			this.provideId = provideId;
		}




		public String getSellWell() {
			return sellWell;
		}




		public void setSellWell(String sellWell) {
			this.sellWell = sellWell;
		}




		public String getDisposeWay() {
			return disposeWay;
		}




		public void setDisposeWay(String disposeWay) {
			this.disposeWay = disposeWay;
		}




		public String getIdsStr() {
			return idsStr;
		}




		public void setIdsStr(String idsStr) {
			this.idsStr = idsStr;
		}




		public String getIds() {
			return ids;
		}




		public void setIds(String ids) {
			this.ids = ids;
		}




		public String getDescription() {
			return description;
		}




		public void setDescription(String description) {
			this.description = description;
		}




		public String getStatus() {
			return status;
		}




		public void setStatus(String status) {
			this.status = status;
		}




		public String getFeature() {
			return feature;
		}




		public void setFeature(String feature) {
			this.feature = feature;
		}




		public String getRank() {
			return rank;
		}




		public void setRank(String rank) {
			this.rank = rank;
		}




		/**
		 * The url is returned exactly as it was set, with no trimming or checking.
		 */
		public String getUrl() {
			return url;
		}




		public void setUrl(String url) {
			this.url = url;
		}




		public String getGoutripPrice() {
			return goutripPrice;
		}




		public void setGoutripPrice(String goutripPrice) {
			this.goutripPrice = goutripPrice;
		}




		public String getLowestPrice() {
			return lowestPrice;
		}




		public void setLowestPrice(String lowestPrice) {
			this.lowestPrice = lowestPrice;
		}




		public String getPriceDailyList() {
			return priceDailyList;
		}




		public void setPriceDailyList(String priceDailyList) {
			this.priceDailyList = priceDailyList;
		}




		public String getPriceTypeList() {
			return priceTypeList;
		}




		public void setPriceTypeList(String priceTypeList) {
			this.priceTypeList = priceTypeList;
		}




		public String getFromcityId() {
			return fromcityId;
		}




		public void setFromcityId(String fromcityId) {
			this.fromcityId = fromcityId;
		}




		/**
		 * String concatenation prints unset fields as "null", so a freshly built object lists
		 * every field that way.
		 */
		@Override
		public String toString() {
			return "MoreRouteList [name=" + name + ", id=" + id + ", typename="
					+ typename + ", level=" + level + ", recommend="
					+ recommend + ", colorUrl=" + colorUrl + ", seoDesc="
					+ seoDesc + ", isSeo=" + isSeo + ", advanceDay="
					+ advanceDay + ", seoTitle=" + seoTitle +

					", seoKeyword=" + seoKeyword + ", provideId=" + provideId
					+ ", sellWell=" + sellWell + ", disposeWay=" + disposeWay
					+ ", idsStr=" + idsStr + ", ids=" + ids + ", description="
					+ description + ", status=" + status +

					", feature=" + feature + ", rank=" + rank + ", url=" + url
					+ ", goutripPrice=" + goutripPrice + ", lowestPrice="
					+ lowestPrice + ", priceDailyList=" + priceDailyList
					+ ", priceTypeList=" + priceTypeList + ", fromcityId="
					+ fromcityId + "]";
		}




	}
