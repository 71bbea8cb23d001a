/*
 * Builds the shopping cart reply from the local database instead of the server. getShopCartList
 * asks getShopCartListData for a JSON string assembled by hand, then parses it into a
 * ResultObject, so callers handle it like any network reply. Each row from ShopCartDao.findAll
 * becomes a ShopCartModel, and the row's stored course list JSON is parsed back into
 * ProfessCourseModel objects.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.net.model.shopcart.ShopCartModel;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.common.android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartNetwork {

	public static ResultObject getShopCartList(String plmId, String fatherId) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("userId", plmId);
		data.put("classId", fatherId);
		RequestObject obj = new RequestObject();
		obj.setData((Object) data);

		ResultObject result = null;
		// Any failure in the lookup or the parsing is logged, and null is returned.
		try {
			// 购物车数据取自本地数据库
			String str_result = getShopCartListData(plmId, fatherId);
			result = JSON.parseObject(str_result, ResultObject.class);
		} catch (Exception ex) {
			Log.e("network", "getShopCartList  error:", ex);
		}
		return result;
	}

	private static String getShopCartListData(String plmId, String fatherId) {
		List<DBShopCart> shopcartList = ShopCartDao.findAll(plmId, fatherId);
		String stepArr = "";
		List<ShopCartModel> list = new ArrayList<ShopCartModel>();
		String res = "";
		// A null or empty DAO result takes the else branch. That reply has head code 500
		// (ResultObject.CODE_FAILD), a message asking the user to select courses first, and data
		// left as an empty object.
		if (shopcartList != null && shopcartList.size() > 0) {
			res += "{\n" + "    \"head\": {\n" + "        \"code\":" + 200 + ",\n"
					         + "        \"message\": \"\"\n" + "    },\n" 
					         + "    \"data\": {\"shopCartList\": [\n" + "            {";
			for (DBShopCart obj : shopcartList) {
				// 获取购物车对象
				ShopCartModel item = new ShopCartModel();
				item.setProfessId(obj.getProfessId());
				item.setProfessName(obj.getName());
				item.setRestSelectCount(obj.getRestSelectCount());
				item.setNeedSelectedCount(obj.getNeedSelectedCount());
				item.setReturnUnit(obj.getReturnUnit());
				item.setUserSelectedCount(obj.getUserSelectedCount());
				item.setCourseList(JSON.parseArray(obj.getCourseList(), ProfessCourseModel.class));
				item.setMinCount(obj.getMinCount());
				item.setMaxCount(obj.getMaxCount());
				item.setSelectedCount(obj.getSelectedCount());
				list.add(item);
			}
			stepArr = JSON.toJSONString(list);
			// Strips the serialized list's leading "[{" and trailing "}]" so the items fit between
			// the "{" already written and the closing brace and bracket added here. For two items,
			// "[{a},{b}]" becomes "a},{b", and the final list reads [{a},{b }].
			stepArr = stepArr.substring(2, stepArr.length() - 2) + " }\n" + "        ]";
		}else{
			res += "{\n" + "    \"head\": {\n" + "        \"code\":" + 500 + ",\n"
                    + "        \"message\": \"暂无购物车数据，请先选课！\"\n" + "    },\n" 
                    + "    \"data\": {";
		}
		res += stepArr + "}}";
		return res;
	}
}
