package params;

import java.util.LinkedHashMap;

/**
 * Description:版本检查的请求参数或请求头，按放入顺序（见 update.VersionBuilder）
 */
public class ParamsMap extends LinkedHashMap<String, String> {
}
