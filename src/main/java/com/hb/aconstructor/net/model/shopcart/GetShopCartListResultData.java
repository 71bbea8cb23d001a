/*
 * Wraps a list of ShopCartModel entries and builds an empty ArrayList when none is set, so
 * getShopCartList never returns null, even after setShopCartList(null).
 */
package com.hb.aconstructor.net.model.shopcart;

import java.util.ArrayList;
import java.util.List;

public class GetShopCartListResultData
{
    public List<ShopCartModel> getShopCartList()
    {
        if (this.shopCartList == null)
            this.shopCartList = new ArrayList<ShopCartModel>();
        return this.shopCartList;
    }

    public void setShopCartList(List<ShopCartModel> shopCartList)
    {
        this.shopCartList = shopCartList;
    }

    private List<ShopCartModel> shopCartList;
}
