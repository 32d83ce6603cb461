// Stand-in for Flutter's DartExecutor. It also plays the Dart side, with no codec and no threads:
// callFromDart hands a call to the channel's handler, callsToDart lists what Android invoked.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sent = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // The call is only recorded and the callback is never answered, whereas Flutter's executor
        // delivers it to Dart and passes back the reply.
        callsToDart(channel).add(call);
    }

    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public List<MethodCall> callsToDart(String channel) {
        return sent.computeIfAbsent(channel, name -> new ArrayList<>());
    }

    public Set<String> channels() {
        return handlers.keySet();
    }
}
