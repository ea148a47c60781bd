/*
 * Fetches a string-to-string configuration map from the cloud center. When the cloud center is
 * disabled it returns an empty map without any request. Otherwise it walks the SITE_SOURCE sites
 * in order, calling pullConfig through reflection, and returns the first non-blank response that
 * Jackson can parse; blank or unparsable responses move on to the next site, and if none succeeds
 * the result is an empty map.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.general.CloudCenter;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.org.apache.http.client.config.RequestConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CloudCenterSyncPuller {

    protected static Map<String, String> getCloudCenterConfig() {
        if (CloudCenter.getInstance().isDisable()) {
            return new HashMap<String, String>();
        } else {
            // The Apache HttpClient timeouts are in milliseconds, so each request phase is capped
            // at 10 seconds per site.
            RequestConfig config = RequestConfig.custom()
                    .setConnectionRequestTimeout(10000)
                    .setConnectTimeout(10000)
                    .setSocketTimeout(10000)
                    .build();

            String[] sites = (String[]) Reflect.on(CloudCenter.class).field("SITE_SOURCE").get();

            for (String site : sites) {
                // The same RequestConfig is passed to every site's pullConfig call.
                String text = (String) Reflect.on(CloudCenter.getInstance()).call("pullConfig", site, config).get();
                
                if (StringUtils.isNotBlank(text)) {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String,String> map = objectMapper.readValue(text, new TypeReference<Map<String, String>>() {
                        });
                        return map;
                    } catch (IOException e) {
                        FineLoggerFactory.getLogger().debug("Parser text error!!", e);
                    }
                }
            }

            return new HashMap<String, String>();
        }
    }
}
