/*
 * Turns server JSON responses into bean lists. parseNewsList builds News items from the "data"
 * array and classifies each by its image layout. parseAdList builds AdInfo items and keeps only
 * those without video material. Both return an empty list for blank input. On a parse exception,
 * both log the message and return the items added before the failure. parseStringArray is the
 * shared helper that turns the ad report arrays into lists of non-blank strings.
 */
package com.zalvabex.news.util;

import com.zalvabex.news.bean.AdInfo;
import com.zalvabex.news.bean.ImageInfo;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.VideoInfo;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsJsonParser {

	public static ArrayList<News> parseNewsList(String jsonStr, String channel) {
		ArrayList<News> newsList = new ArrayList<>();
		if(Utils2.isBlankString(jsonStr)) {
			return newsList;
		}
		
		News news = null;
		JSONArray dataArray = null;
		JSONObject jsonObj = null, jo = null;
		try {
			// A malformed document, or a data element that is not an object (getJSONObject
			// throws), is caught below. Items already added stay in the list, so a bad element at
			// index 3 yields the first three items.
			jsonObj = new JSONObject(jsonStr);
			dataArray = jsonObj.optJSONArray("data");
			if(dataArray != null && 0 != dataArray.length()) {
				for(int i = 0, count = dataArray.length(); i < count; i++) {
					jo = dataArray.getJSONObject(i);
					news = new News();
					// optString gives an empty string for a missing key and the text "null" for a
					// JSON null. This is why blank checks here go through isBlankString, which
					// treats "null" as blank.
					news.batchid = jo.optString("batchid");
					news.appurl = jo.optString("appurl");
					news.bigpic = jo.optString("bigpic");
					news.commentCount = jo.optString("comment_count");
					news.date = jo.optString("date");
					news.desc = jo.optString("desc");
					news.dfh_headpic = jo.optString("dfh_headpic");
					news.dfh_nickname = jo.optString("dfh_nickname");
					news.dfh_uid = jo.optString("dfh_uid");
					news.fileSize = jo.optString("filesize");
					news.hiddenDate = jo.optString("hiddendate");
					news.hotnews = jo.optString("hotnews");
					news.isJian = jo.optString("isJian");
					news.isActivity = jo.optString("isactivity");
					news.isliveshow = jo.optString("isliveshow");
					news.ispol = jo.optString("ispol");
					news.isOriginal = jo.optString("isoriginal");
					news.isSpTopic = jo.optString("issptopic");
					news.isTuji = jo.optString("istuji");
					news.isvideo = jo.optString("isvideo");
					
					// lbimg is assigned only when the array has entries. A non-object entry makes
					// getJSONObject throw, which ends the whole parse, not just this item.
					JSONArray lbarr = jo.optJSONArray("lbimg");
					if(lbarr != null && lbarr.length() > 0) {
						ArrayList<ImageInfo> bigImgList = new ArrayList<>();
						for(int j = 0, count2 = lbarr.length(); j < count2; j++) {
							JSONObject imgJson = lbarr.getJSONObject(j);
							ImageInfo imgInfo = new ImageInfo();
							imgInfo.imgwidth = imgJson.optInt("imgwidth");
							imgInfo.imgheight = imgJson.optInt("imgheight");
							imgInfo.src = imgJson.optString("src");
							bigImgList.add(imgInfo);
						}
						news.lbimg = bigImgList;
					}
					
					// Same pattern as lbimg. The resulting thumbnail count decides contentType
					// below.
					JSONArray miniarr = jo.optJSONArray("miniimg");
					if(miniarr != null && miniarr.length() > 0) {
						ArrayList<ImageInfo> miniImgList = new ArrayList<>();
						for(int j = 0, count2 = miniarr.length(); j < count2; j++) {
							JSONObject imgJson = miniarr.getJSONObject(j);
							ImageInfo imgInfo = new ImageInfo();
							imgInfo.imgwidth = imgJson.optInt("imgwidth");
							imgInfo.imgheight = imgJson.optInt("imgheight");
							imgInfo.src = imgJson.optString("src");
							miniImgList.add(imgInfo);
						}
						news.miniimg = miniImgList;
					}
					news.miniimg_size = jo.optString("miniimg_size");
					news.picnums = jo.optString("picnums");
					news.praisecnt = jo.optString("praisecnt");
					news.tramplecnt = jo.optString("tramplecnt");
					news.preload = jo.optString("preload");
					news.quality = jo.optString("quality");
					news.recommendtype = jo.optString("recommendtype");
					news.recommendurl = jo.optString("recommendurl");
					news.source = jo.optString("source");
					news.type = jo.optString("type");
					news.subtype = jo.optString("subtype");
					news.suptop = jo.optString("suptop");
					news.titledisplay = jo.optString("titledisplay");
					news.topic = jo.optString("topic");
					news.url = jo.optString("url");
					news.urlfrom = jo.optString("urlfrom");
					news.urlpv = jo.optString("urlpv");
					news.video_link = jo.optString("video_link");
					news.videoAllTime = jo.optString("videoalltime");
					news.videonews = jo.optString("videonews");
					news.shareurl = jo.optString("shareurl");
					news.cprurl = jo.optString("cprurl");
					
					// content type: 1 for big picture or video, 0 for exactly one thumbnail, 2 otherwise
					if("1".equals(news.bigpic) || "1".equals(news.isvideo) || !Utils2.isBlankString(news.video_link)) {
						news.contentType = 1;
					} else {
						if(Utils2.isEmptyCollection(news.miniimg) || news.miniimg.size() != 1) {
							news.contentType = 2;
						} else {
							news.contentType = 0;
						}
					}
					
					news.channel = channel;
					// Records the index within the data array. It matches the index in newsList
					// because each element is either added or aborts the parse.
					news.position = "" + i;
					newsList.add(news);
				}
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
		return newsList;
	}

	/**
	 * Unlike parseNewsList, elements that are not objects are skipped via optJSONObject instead of
	 * aborting. Several JSON keys map to differently named fields, e.g. showReport to
	 * trackingUrls, endDownReport to downloadReports, landingLink to landingUrl and mStyle to
	 * adType. An absent or empty report array leaves its field null.
	 */
	public static ArrayList<AdInfo> parseAdList(String jsonStr) {
		ArrayList<AdInfo> adList = new ArrayList<>();
		if(Utils2.isBlankString(jsonStr)) {
			return adList;
		}
		
		JSONObject jsonObj = null;
		JSONArray dataArray = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			dataArray = jsonObj.optJSONArray("data");
			if(!Utils2.isNull(dataArray) && dataArray.length() > 0) {
				for(int i = 0, count = dataArray.length(); i < count; i++) {
					JSONObject adObj = dataArray.optJSONObject(i);
					if(!Utils2.isNull(adObj)) {
						AdInfo adInfo = new AdInfo();
						adInfo.clickReport = parseStringArray(adObj.optJSONArray("clickReport"));
						adInfo.comments = adObj.optString("comments");
						adInfo.deepLink = adObj.optString("deepLink");
						adInfo.downLink = adObj.optString("downLink");
						adInfo.downloadReports = parseStringArray(adObj.optJSONArray("endDownReport"));
						adInfo.finishReport = parseStringArray(adObj.optJSONArray("finishReport"));
						adInfo.iconUrl = adObj.optString("iconUrl");
						
						// Ad image entries use the keys height and width, unlike the imgheight and
						// imgwidth used for news images.
						JSONArray imgarr = adObj.optJSONArray("imageMaterial");
						if(!Utils2.isNull(imgarr) && imgarr.length() > 0) {
							List<ImageInfo> imgMaterialList = new ArrayList<>();
							for(int j = 0, count2 = imgarr.length(); j < count2; j++) {
								JSONObject iObj = imgarr.optJSONObject(j);
								if(!Utils2.isNull(iObj)) {
									ImageInfo iInfo = new ImageInfo();
									iInfo.imgheight = iObj.optInt("height");
									iInfo.imgwidth = iObj.optInt("width");
									iInfo.src = iObj.optString("src");
									imgMaterialList.add(iInfo);
								}
							}
							
							adInfo.imageUrl = imgMaterialList;
						}
						adInfo.inViewReport = parseStringArray(adObj.optJSONArray("inViewReport"));
						adInfo.landingUrl = adObj.optString("landingLink");
						adInfo.adType = adObj.optString("mStyle");
						adInfo.mType = adObj.optString("mType");
						adInfo.rating = adObj.optString("rating");
						adInfo.trackingUrls = parseStringArray(adObj.optJSONArray("showReport"));
						adInfo.source = adObj.optString("source");
						adInfo.startDownReport = parseStringArray(adObj.optJSONArray("startDownReport"));
						adInfo.subTitle = adObj.optString("subTitle");
						adInfo.title = adObj.optString("title");
						
						// Entries that are not objects are skipped. The list is assigned whenever
						// the array has entries, even if every entry was skipped.
						JSONArray videoarr = adObj.optJSONArray("videoMaterial");
						if(!Utils2.isNull(videoarr) && videoarr.length() > 0) {
							List<VideoInfo> videoMaterialList = new ArrayList<>();
							for(int j = 0, count2 = videoarr.length(); j < count2; j++) {
								JSONObject vObj = videoarr.optJSONObject(j);
								if(!Utils2.isNull(vObj)) {
									VideoInfo vInfo = new VideoInfo();
									vInfo.videoLink = vObj.optString("videoLink");
									vInfo.videoTime = vObj.optString("videoTime");
									videoMaterialList.add(vInfo);
								}
							}
							
							adInfo.videoMaterial = videoMaterialList;
						}
						// An ad whose videoMaterial holds one valid object is dropped. An ad whose
						// videoMaterial array contains only non-objects is kept, because its
						// assigned list is empty.
						if(Utils2.isEmptyCollection(adInfo.videoMaterial)) {
							adList.add(adInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
		return adList;
	}

	/**
	 * Returns null for a null or empty array, but an empty list when every entry is blank, e.g.
	 * ["", " ", "null"] gives []. A JSONException stops the loop and returns the strings collected
	 * so far.
	 */
	private static List<String> parseStringArray(JSONArray jsonArr) {
		if(Utils2.isNull(jsonArr) || jsonArr.length() <= 0) {
			return null;
		}

		List<String> strList = new ArrayList<>();
		try {
			String str = null;
			for(int i = 0; i < jsonArr.length(); i++) {
				str = jsonArr.getString(i);
				if(!Utils2.isBlankString(str)) {
					strList.add(str);
				}
			}
		} catch (JSONException e) {
			LogUtil.log(e.getMessage());
		}
		return strList;
	}
}
