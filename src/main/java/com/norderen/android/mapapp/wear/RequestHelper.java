package com.norderen.android.mapapp.wear;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RequestHelper {

    /**
     * Reads the stream to its end in 1 KB chunks and always closes it. If a read fails partway,
     * the error is thrown, not a part of the bytes returned.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];

            int nRead;
            while ((nRead = inputStream.read(data, 0, data.length)) > 0) {
                buffer.write(data, 0, nRead);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            inputStream.close();
            buffer.close();
        }
        return buffer.toByteArray();
    }

    /**
     * Bytes are decoded with the platform default charset.
     */
    public static String fromInputStream(InputStream inputStream) throws IOException {
        return new String(toByteArray(inputStream));
    }

    /**
     * The date pattern treats 'T' and 'Z' as literal characters. A value such as
     * "...T12:30:00.000Z" is parsed without reading a time zone.
     */
    public static <T> T fromInputStream(InputStream inputStream, Class<T> requestClass) throws IOException {
        String result = new String(toByteArray(inputStream));
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
        return gson.fromJson(result, requestClass);
    }

    public static String fromByteArray(byte[] byteArray){
        return new String(byteArray);
    }

    public static <T> T fromByteArray(byte[] byteArray, Class<T> requestClass ) {
        Gson gson = new Gson();
        return gson.fromJson(fromByteArray(byteArray), requestClass);
    }

    /**
     * The channel is opened on channelPath. The whole response is read as a string. The channel
     * is closed even when a step fails, and any failure makes the method return null.
     */
    public static String request(GoogleApiClient googleClient, String nodeId, final String channelPath) throws IOException {
        String result = null;

        Channel channel = null;
        try {
            ChannelApi.OpenChannelResult channelResult = Wearable.ChannelApi.openChannel(googleClient, nodeId, channelPath).await();
            channel = channelResult.getChannel();
            Channel.GetInputStreamResult inputResult = channel.getInputStream(googleClient).await();
            result = RequestHelper.fromInputStream(inputResult.getInputStream());
        } catch (Exception e) {
            e.toString();
        } finally {
            if (channel != null) {
                channel.close(googleClient);
            }
        }
        return result;
    }

    /**
     * Returns null if reading fails, instead of throwing.
     */
    public static String request(InputStream inputStream) throws IOException {
        String resp = null;
        try {
            resp = RequestHelper.fromInputStream(inputStream);
        } catch (Exception e) {
            e.toString();
        }
        return resp;
    }
}
