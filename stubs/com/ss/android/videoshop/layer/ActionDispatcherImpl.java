// Stand-in for the VideoShop player SDK (not served): the layer host of a media view. It holds the layers in
// priority order, hands each event to the layers that listen for its code, and passes commands to the player.
package com.ss.android.videoshop.layer;

import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.ss.android.videoshop.api.VideoStateInquirer;
import com.ss.android.videoshop.event.BaseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionDispatcherImpl {
    private final RelativeLayout container;
    private final VideoStateInquirer inquirer;
    private final CommandHandler commandHandler;
    private final List<BaseLayer> layers = new ArrayList<>();
    private final Map<BaseLayer, List<View>> viewsOf = new HashMap<>();

    public ActionDispatcherImpl(RelativeLayout container, VideoStateInquirer inquirer, CommandHandler commandHandler) {
        this.container = container;
        this.inquirer = inquirer;
        this.commandHandler = commandHandler;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    /** The player view the layers send their commands to (the same command handler). */
    public CommandHandler getTextureSurface() {
        return commandHandler;
    }

    public CommandHandler getSurface() {
        return commandHandler;
    }

    /** The view the layers' views are added to. */
    public ViewGroup getLayerMainContainer() {
        return container;
    }

    public VideoStateInquirer getVideoStateInquirer() {
        return inquirer;
    }

    /** The view that touch delegates of the layers' views are set on. */
    public ViewGroup touchParent() {
        return container;
    }

    /** The layers, by layer id. */
    public SparseArray<BaseLayer> getLayers() {
        SparseArray<BaseLayer> byId = new SparseArray<>();
        for (BaseLayer layer : layers) byId.put(layer.getLayerId(), layer);
        return byId;
    }

    public void addLayer(BaseLayer layer) {
        if (layers.contains(layer)) return;
        layer.attach(this);
        int at = 0;
        while (at < layers.size() && layers.get(at).getPriority() <= layer.getPriority()) at++;
        layers.add(at, layer);
        List<Pair<View, RelativeLayout.LayoutParams>> views =
                layer.createViews(container.getContext(), LayoutInflater.from(container.getContext()));
        List<View> added = new ArrayList<>();
        if (views != null) {
            for (Pair<View, RelativeLayout.LayoutParams> p : views) {
                if (p.first.getParent() instanceof ViewGroup) ((ViewGroup) p.first.getParent()).removeView(p.first);
                container.addView(p.first, p.second);
                added.add(p.first);
            }
        }
        viewsOf.put(layer, added);
        // the views stack in the layers' order: a higher level lies over a lower one
        for (BaseLayer each : layers) {
            List<View> own = viewsOf.get(each);
            if (own != null) for (View v : own) v.bringToFront();
        }
    }

    public void removeLayer(BaseLayer layer) {
        if (!layers.remove(layer)) return;
        List<View> views = viewsOf.remove(layer);
        if (views != null) {
            for (View v : views) container.removeView(v);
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

    public boolean dispatch(BaseEvent event) {
        return notifyEvent(event);
    }
}
