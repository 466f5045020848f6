package com.tortetro.anysdklib.callback;

import com.tortetro.anysdklib.params.InitCallbackParam;

public interface InitCallback {
    /** The player left the account from the channel's own interface. */
    void onChannelAccountLogout(InitCallbackParam param);
}
