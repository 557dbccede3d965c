/*
 * Sends a serialized request over UDP and returns the first reply that parses and passes the
 * optional validator. Each attempt opens a new socket, sends, waits up to timeout milliseconds and
 * parses. Timeouts, I/O errors and format or validation failures are logged and start the next
 * attempt. When all retry plus one attempts fail, RadiusCommunicationException is thrown.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class RadiusPacketHandler {
    /**
     * These initial values are always replaced by the constructor.
     */
    protected String protocol = "PAP";
    protected String host = "localhost";
    protected int port = 1812;
    protected int timeout = 1000;
    protected int retry = 3;
    /**
     * When null, parsed replies are returned without further checks; AccessRequestHandler sets it
     * before each send.
     */
    protected RadiusPacketValidator validator;

    public RadiusPacketHandler(String protocol, String host, int port, int timeout, int retry) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.retry = retry;
    }


    public String getHost() {
        return host;
    }


    public void setHost(String host) {
        this.host = host;
    }


    public int getPort() {
        return port;
    }


    public void setPort(int port) {
        this.port = port;
    }


    public int getTimeout() {
        return timeout;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public int getRetry() {
        return retry;
    }


    public void setRetry(int retry) {
        this.retry = retry;
    }


    public String getProtocol() {
        return protocol;
    }


    public void setProcol(String protocol) {
        this.protocol = protocol;
    }


    public RadiusPacketValidator getValidtor() {
        return this.validator;
    }


    public void setValidtor(RadiusPacketValidator validator) {
        this.validator = validator;
    }


    /**
     * Send templete method
     */
    public RadiusPacket send(RadiusPacket request) throws RadiusCommunicationException {
        RadiusLogger logger = RadiusContext.getLogger();
        RadiusPacket res = null;
        RadiusPacketParser parser = new RadiusPacketParser();
        // Serialized once, so every attempt resends the same identifier and authenticator.
        byte[] data = request.toBytes();
        int i;

        // one initial attempt plus the configured number of retries
        for (i = -1; i < this.retry; i++) {
            DatagramSocket socket = null;

            try {
                InetSocketAddress address = new InetSocketAddress(this.host, this.port);

                if (address.isUnresolved()) {
                    // This is not an IOException or RadiusFormatException, so it skips the catch
                    // blocks and leaves send at once, with no further attempts.
                    throw new RadiusCommunicationException();
                }

                DatagramPacket out = new DatagramPacket(data, data.length, address);
                // Sized to RadiusPacket.MAX_LENGTH; a longer datagram is truncated to fit.
                byte[] responseBytes = new byte[4096];

                DatagramPacket in = new DatagramPacket(responseBytes, responseBytes.length);
                logger.put("RadiusPacketHandler", "send", "KAPM02428-I", new String[] { "0x" + RadUtils.toHexString(data) });

                socket = new DatagramSocket();
                socket.send(out);
                // Set after sending, so it bounds only the receive call below.
                socket.setSoTimeout(this.timeout);
                socket.receive(in);

                byte[] copyBytes = new byte[in.getLength()];
                System.arraycopy(responseBytes, 0, copyBytes, 0, copyBytes.length);

                logger.put("RadiusPacketHandler", "send", "KAPM02433-I", new String[] { "0x" + RadUtils.toHexString(copyBytes) });

                res = parser.parse(copyBytes);

                if (this.validator != null) {
                    this.validator.validate(res);
                }
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is an IOException, so this handler must stay before the
                // IOException one for a timeout to be logged with its own message id.
                logger.putException("RadiusPacketHandler", "send", "KAPM02431-E", new String[] { this.host, String.valueOf(this.port),
                        this.protocol }, null);
                continue;
            } catch (RadiusFormatException e) {
                logger.putException("RadiusPacketHandler", "send", "KAPM02430-E", new String[] { this.host, String.valueOf(this.port),
                        this.protocol, e.getMessage() }, null);
                continue;
            } catch (IOException e) {
                logger.putException("RadiusPacketHandler", "send", "KAPM02417-E", new String[] { this.host, String.valueOf(this.port),
                        this.protocol }, e);
                continue;
            } finally {
                // Runs on every path, including continue and the unresolved-host throw, so each
                // attempt's socket is closed.
                if (socket != null) {
                    socket.close();
                }
            }
            // Reached only when an attempt succeeds; every failure path continues or throws first.
            break;
        }

        // Equality means the loop ran out: with retry 3 the last failed attempt leaves i at 3,
        // while a success breaks with i at most 2.
        if (i == this.retry) {
            throw new RadiusCommunicationException();
        }
        return res;
    }

}
