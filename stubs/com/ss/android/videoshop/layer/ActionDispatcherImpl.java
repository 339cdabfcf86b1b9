// Stand-in for the VideoShop player SDK (not served): the layer host of a media view. It holds the layers in
// priority order, hands each event to the layers that listen for its code, and passes commands to the player.
package com.ss.android.videoshop.layer;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.ss.android.videoshop.api.VideoStateInquirer;
import com.ss.android.videoshop.event.BaseEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionDispatcherImpl {
    private final RelativeLayout container;
    private final VideoStateInquirer inquirer;
    private final CommandHandler commandHandler;
    private final List<BaseLayer> layers = new ArrayList<>();

    public ActionDispatcherImpl(RelativeLayout container, VideoStateInquirer inquirer, CommandHandler commandHandler) {
        this.container = container;
        this.inquirer = inquirer;
        this.commandHandler = commandHandler;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public VideoStateInquirer getVideoStateInquirer() {
        return inquirer;
    }

    /** The view that touch delegates of the layers' views are set on. */
    public ViewGroup touchParent() {
        return container;
    }

    public List<BaseLayer> getLayers() {
        return layers;
    }

    public void addLayer(BaseLayer layer) {
        if (layers.contains(layer)) return;
        layer.attach(this);
        int at = 0;
        while (at < layers.size() && layers.get(at).getPriority() <= layer.getPriority()) at++;
        layers.add(at, layer);
        List<Pair<View, RelativeLayout.LayoutParams>> views =
                layer.createViews(container.getContext(), LayoutInflater.from(container.getContext()));
        if (views != null) {
            for (Pair<View, RelativeLayout.LayoutParams> p : views) {
                if (p.first.getParent() instanceof ViewGroup) ((ViewGroup) p.first.getParent()).removeView(p.first);
                container.addView(p.first, p.second);
            }
        }
    }

    public void removeLayer(BaseLayer layer) {
        if (!layers.remove(layer)) return;
        List<Pair<View, RelativeLayout.LayoutParams>> views =
                layer.createViews(container.getContext(), LayoutInflater.from(container.getContext()));
        if (views != null) {
            for (Pair<View, RelativeLayout.LayoutParams> p : views) container.removeView(p.first);
        }
        layer.detach();
    }

    /** Hands the event to each layer that listens for its code; true when one of them handled it. */
    public boolean notifyEvent(BaseEvent event) {
        boolean handled = false;
        for (BaseLayer layer : new ArrayList<>(layers)) {
            List<Integer> codes = layer.getHandledEventCodes();
            if (codes != null && codes.contains(event.getCode())) {
                handled |= layer.handleEvent(event);
            }
        }
        return handled;
    }
}
