/*
 * Listens for UDP datagrams on its own thread, keeps those whose text holds one of two markers and
 * has exactly four space-separated parts, and hands the parsed fields and the sender address to a
 * listener. setRunning(false) closes the socket, so the blocked receive throws and run ends.
 */
package com.drabelia.utils.services;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public class UDPServerThread extends Thread {
  int serverPort;
  DatagramSocket socket;
  boolean running;
  private UDPServerInterface listener;
  public UDPServerThread(int serverPort, UDPServerInterface listener) {
    this.serverPort = serverPort;
    this.listener = listener;
  }

  public void setRunning(boolean running){
    this.running = running;
    // receive() blocks until a datagram comes: closing the socket ends the thread now.
    if (!running && socket != null) socket.close();
  }

  public interface UDPServerInterface{
    void messageUDPReceived(String user, String ip, String pid, String aid);
  }

  public void run() {
    running = true;

    try {
      // The socket is created unbound so the reuse option takes effect before binding to port
      // 30303 on every local address.
      socket = new DatagramSocket(null);
      socket.setReuseAddress(true);
      socket.bind(new InetSocketAddress(30303));

      while (running) {
        // Datagrams longer than this buffer are cut to its size.
        byte[] buf = new byte[38];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        socket.receive(packet);
        InetAddress address = packet.getAddress();

        String dataReceived = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
        packet.getPort();
        Log.d("sedal-udp" ,  "message received: " +  dataReceived);
        if(dataReceived.contains("Sedal") || dataReceived.contains("localIpxx")) {
          String [] params = dataReceived.split(" ");

          // For example "Sedal x u1 ABCDEFGH#P1#A1B2C3" yields user "u1ABCDEFGH", pid "P1" and aid
          // "A1B2"; with only two # parts, aid becomes "0000", and a token whose first part is not
          // 8 characters is dropped.
          if (params.length == 4) {
            try {
              String [] other = params[3].split("#");
              if(other[0].length() != 8) continue;
              // A token without # or with a third part under 4 characters throws here and reaches
              // the catch, which reports an empty pid.
              if(other.length == 3)
                listener.messageUDPReceived(params[2] + other[0], address.getHostAddress(), other[1], other[2].substring(0,4));
              else
                listener.messageUDPReceived(params[2] + other[0], address.getHostAddress(), other[1], "0000");
            } catch (Exception e){
              // Malformed payload: fall back to the first 8 characters of the token
              String aid = params[3];
              if(aid.length() > 8) aid = params[3].substring(0, 8);
              listener.messageUDPReceived(params[2] + aid, address.getHostAddress(), "", "0000");
            }
          }
        }
      }
    } catch (
            SocketException e) {
      e.printStackTrace();
    } catch (
            IOException e) {
      e.printStackTrace();
    }finally {
      if (socket != null) {
        socket.close();
      }
    }

  }
}
