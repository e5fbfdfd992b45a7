// Stand-in for Minecraft: a weighted list whose total weight must fit in an int, as in Minecraft.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

public final class WeightedList<E> {
    private final List<Weighted<E>> items;
    private final int totalWeight;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
        int total = 0;
        for (Weighted<E> item : items) {
            total = Math.addExact(total, item.weight());
        }
        this.totalWeight = total;
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<Weighted<E>> unwrap() {
        return items;
    }

    /**
     * Takes java.util.Random, where Minecraft's getRandom takes its own RandomSource.
     */
    public Optional<E> getRandom(Random random) {
        if (totalWeight == 0) return Optional.empty();
        int pick = random.nextInt(totalWeight);
        for (Weighted<E> item : items) {
            pick -= item.weight();
            if (pick < 0) return Optional.of(item.value());
        }
        return Optional.empty();
    }

    public static final class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(items);
        }
    }
}
