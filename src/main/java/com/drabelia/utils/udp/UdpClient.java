/*
 * Broadcasts the text in Message once as a UDP datagram to port 30303 on the current Wi-Fi
 * network. The work runs on a background task. The task opens a socket, gets the broadcast address
 * from the DHCP lease, sends the datagram and closes the socket. Message must be set before
 * NachrichtSenden is called.
 */
package com.drabelia.utils.udp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {

    private AsyncTask<Void, Void, Void> async_cient;

    public String Message;

    public void NachrichtSenden(Context ctx) {

        async_cient = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                DatagramSocket ds = null;

                try {

                    ds = new DatagramSocket();
                    DatagramPacket dp;
                    // This uses the platform default charset. A null Message throws here, the
                    // catch below only prints it, and nothing is sent.
                    byte[] data = Message.getBytes();
                    dp = new DatagramPacket(data, data.length, getBroadcastAddress(ctx), 30303);
                    ds.setBroadcast(true);
                    ds.send(dp);

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {

                    if (ds != null) {
                        ds.close();
                    }
                }

                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        };

        // From API 11, the thread pool lets this send run beside other tasks, such as a receive
        // loop, instead of waiting behind them.
        if (Build.VERSION.SDK_INT >= 11)
            async_cient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else async_cient.execute();

    }

    private InetAddress getBroadcastAddress(Context ctx) throws IOException {

        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifi.getDhcpInfo();

        // Keeps the network bits and sets every host bit to 1. For example, ipAddress 0x1401A8C0
        // with netmask 0x00FFFFFF gives 0xFF01A8C0.
        int broadcast = (info.ipAddress & info.netmask) | ~info.netmask;

        byte[] quads = new byte[4];

        // Writes the low byte first, so 0xFF01A8C0 becomes C0 A8 01 FF, which is 192.168.1.255.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);

        return InetAddress.getByAddress(quads);
    }
}
