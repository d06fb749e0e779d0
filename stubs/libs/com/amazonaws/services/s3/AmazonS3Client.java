// Stand-in for the AWS SDK's AmazonS3Client (S3 is a storage service that can't be had). It
// stores and deletes objects on the replacement server instead, under
// <server_url>images/<bucket>/<key>, where server_url is the app's string resource "server_url".
// Calls block: run them off the main thread.
package com.amazonaws.services.s3;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.DeleteObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AmazonS3Client {
    private final Context context;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        context = credentialsProvider.getContext();
    }

    public void setRegion(Region region) {
    }

    /** Stores the file's bytes (TransferUtility's upload). Throws UncheckedIOException on failure. */
    public void putObject(String bucketName, String key, File file) {
        try {
            HttpURLConnection connection = open(bucketName, key, "PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            finish(connection);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Throws UncheckedIOException on failure. */
    public void deleteObject(DeleteObjectRequest request) {
        try {
            finish(open(request.getBucketName(), request.getKey(), "DELETE"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private HttpURLConnection open(String bucketName, String key, String method) throws IOException {
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        if (id == 0) {
            throw new IOException("no server_url string resource");
        }
        URL url = new URL(context.getString(id) + "images/" + bucketName + "/" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static void finish(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException(connection.getRequestMethod() + " " + connection.getURL() + ": HTTP " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
