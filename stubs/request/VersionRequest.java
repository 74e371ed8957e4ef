/*
 * Part of the version-check library's replacement (see update.VersionBuilder): the version request.
 */
package request;

import java.util.Map;

import updatelistener.VersionRequestListener;

/**
 * Description:版本检查请求：地址、参数、请求头和结果回调（update.VersionBuilder 发出）
 */
public class VersionRequest {
    public String url;
    public Map<String, String> params;
    public Map<String, String> headers;
    public VersionRequestListener callback;
}
