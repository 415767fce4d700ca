// Stand-in for NeoForge (a handler's change to one kind of damage reduction): only the members this mod calls.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
