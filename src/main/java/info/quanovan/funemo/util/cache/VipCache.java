/*
 * Holds payment settings in the default preference instance: the VIP price as a string, "16" when
 * unset, and a can-pay flag that stays false until setCanPay(true) is called.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class VipCache {

    public static String getVipPrice(){
        return PreferenceHelper.getInstance().getString("VIP_PRICE", "16");
    }


    public static void setVipPrice(String price){
        PreferenceHelper.getInstance().putString("VIP_PRICE", price);
    }

    public static boolean canPay(){
        return PreferenceHelper.getInstance().getBoolean("CAN_PAY", false);
    }

    public static void setCanPay(boolean state){
        PreferenceHelper.getInstance().putBoolean("CAN_PAY", state);
    }
}
