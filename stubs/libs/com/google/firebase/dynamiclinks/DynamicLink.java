// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (firebase-dynamic-links is not
// served). The long link is https://<domain>/?link=..&apn=..&ibi=..&isi=..; there is no link
// shortening service, so the "short" link is the long link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domain;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            androidParameters = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            iosParameters = parameters;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder builder = Uri.parse(domain.contains("://") ? domain : "https://" + domain).buildUpon();
            if (TextUtils.isEmpty(builder.build().getPath())) {
                builder.path("/");
            }
            if (link != null) {
                builder.appendQueryParameter("link", link.toString());
            }
            if (androidParameters != null) {
                builder.appendQueryParameter("apn", androidParameters.packageName);
            }
            if (iosParameters != null) {
                builder.appendQueryParameter("ibi", iosParameters.bundleId);
                if (iosParameters.appStoreId != null) {
                    builder.appendQueryParameter("isi", iosParameters.appStoreId);
                }
            }
            return new DynamicLink(builder.build());
        }

        /** A finished task: the short link is the long link (given, or built from the parts). */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix is ignored and no request is sent, unlike Firebase, whose task waits on
            // its link service and can fail.
            final Uri shortLink = longLink != null ? longLink : buildDynamicLink().getUri();
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return shortLink.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        private IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }
}
