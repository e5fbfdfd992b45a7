// Stand-in for Fabric Loader's Mixin set-up: a Java agent that boots Sponge Mixin with MixinService, adds the
// mixin configs that each fabric.mod.json names, and hands every class that loads to Mixin's transformer.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String SKIPPED = "(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb|net/fabricmc/loader/impl)/.*";

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        FabricLoader.getInstance().getMods().stream().filter(mod -> mod.has("mixins"))
                .forEach(mod -> mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString())));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.matches(SKIPPED)) return null;
                try {
                    String className = name.replace('/', '.');
                    IMixinTransformer transformer = (IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable e) {
                    // The JVM would drop this and load the class untouched: a mixin that fails stops the run instead.
                    System.err.println("Mixin failed on " + name);
                    e.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
