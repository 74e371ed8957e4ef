/* Part of the OkGo replacement (see com.lzy.okgo.OkGo): the download progress the callback is told of. */
package com.lzy.okgo.model;

/**
 * This is empty, while OkGo's Progress holds sizes and a fraction.
 */
public class Progress {
}
