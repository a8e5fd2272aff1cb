/*
 * Listens on UDP port 30303 in a background task. It republishes each datagram's text as an app
 * broadcast Intent with action messagereceived and extra message. runUdpServer starts the loop,
 * and stop_UDP_Server clears the volatile flag that the loop checks.
 */
package com.drabelia.utils.udp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpServer {

    private AsyncTask<Void, Void, Void> async;
    private volatile boolean            Server_aktiv = true;

    public void runUdpServer(final Context ctx) {

        Server_aktiv = true;

        async = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                DatagramSocket ds   = null;
                byte[]         lMsg = new byte[4096];

                DatagramPacket dp = new DatagramPacket(lMsg, lMsg.length);

                try {

                    ds = new DatagramSocket(30303);

                    // The flag is checked only after receive returns, so a stop takes effect once
                    // the next datagram arrives.
                    while (Server_aktiv) {

                        ds.receive(dp);

                        Intent in = new Intent();
                        in.setAction("messagereceived");
                        // Only the received length is decoded, and datagrams longer than the
                        // 4096-byte buffer are cut to it.
                        in.putExtra("message", new String(lMsg, 0, dp.getLength()));
                        ctx.sendBroadcast(in);

                    }
                } catch (Exception e) {

                    // Any failure, such as port 30303 already being bound, ends the loop, and the
                    // socket is then closed.
                    e.printStackTrace();

                } finally {

                    if (ds != null) {
                        ds.close();
                    }
                }

                return null;
            }

        };

        if (Build.VERSION.SDK_INT >= 11)
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else async.execute();

    }

    // ---------------------------------------------------------------------------------------------
    // Stop UDP-Server
    // ---------------------------------------------------------------------------------------------
    public void stop_UDP_Server() {
        Server_aktiv = false;
    }
}
