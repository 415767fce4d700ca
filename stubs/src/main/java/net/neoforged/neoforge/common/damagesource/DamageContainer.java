// Stand-in for NeoForge (one hit's damage container, with the handlers' changes to its reductions): only the members this mod and the hurt path use.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class DamageContainer {
    public enum Reduction {
        ARMOR
    }

    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);

    public void addModifier(Reduction type, IReductionFunction function) {
        modifiers.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    /** The reduction the game worked out, as each handler's function changes it in turn. */
    public float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction function : modifiers.getOrDefault(type, List.of())) {
            reduction = function.modify(this, reduction);
        }
        return reduction;
    }
}
