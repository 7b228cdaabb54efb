// Page side of JSRuntime: jsb.invoke(api, params, callback) calls the native API through the JsRuntime
// interface; JSRuntime answers with jsb.handleMessage({callbackId, data}).
(function () {
  if (window.jsb) return;
  var callbacks = {}, seq = 0;
  window.jsb = {
    invoke: function (api, params, callback) {
      var id = 'cb_' + (++seq);
      if (callback) callbacks[id] = callback;
      JsRuntime.invoke(api, JSON.stringify(params || {}), id);
    },
    registerEvent: function (name) { JsRuntime.registerEvent(name); },
    handleMessage: function (message) {
      var callback = callbacks[message.callbackId];
      delete callbacks[message.callbackId];
      if (callback) callback(message.data);
    }
  };
  document.dispatchEvent(new Event('jsbReady'));
})();
