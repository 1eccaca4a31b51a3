/*
 * Orders loudspeakers by ascending getOrder, with equal orders comparing as 0. A record whose
 * order can't be read counts as -1, so it sorts ahead of those with order 0 or more.
 */
package com.bosch.lspselect.model;

import java.util.Comparator;

public class LoudSpeakerSorter implements Comparator<Loudspeaker> {

    @Override
    public int compare(Loudspeaker lhs, Loudspeaker rhs) {
        return lhs.getOrder() > rhs.getOrder() ? 1 : (lhs.getOrder() < rhs.getOrder() ) ? -1 : 0;
    }
}
