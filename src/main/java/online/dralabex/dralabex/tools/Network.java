/*
 * localAddress scans the interfaces in the order the system lists them. It returns the first IPv4
 * address on an interface that is up and not loopback, or null if there is none. getNetworkAddr
 * turns a null address or an IO failure into null.
 */
package online.dralabex.dralabex.tools;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Addresses of the local network, read from the first IPv4 address of an interface that is up
 * and not loopback. Nothing is sent.
 */
public class Network {

	private InterfaceAddress localAddress() throws SocketException {
		for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (face.isUp() && !face.isLoopback()) {
				for (InterfaceAddress address : face.getInterfaceAddresses()) {
					if (address.getAddress() instanceof Inet4Address) {
						return address;
					}
				}
			}
		}
		return null;
	}

	public String getBroadCastAddr() throws SocketException {
		return localAddress().getBroadcast().getHostAddress();
	}

	public String getNetworkAddr() {
		try {
			InterfaceAddress address = localAddress();
			if (address == null) {
				return null;
			}
			int ip = ByteBuffer.wrap(address.getAddress().getAddress()).getInt();
			int mask = (int) (-1L << (32 - address.getNetworkPrefixLength()));
			return InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(ip & mask).array()).getHostAddress();
		} catch (IOException e) {
			return null;
		}
	}
}
