// Stand-in for the GDT ad SDK (com.qq.e): bidding report interface of a loaded ad.
package com.qq.e.comm.pi;

public interface LADI {

    int getECPM();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String adnId);
}
