// Stand-in for the game's BlockHitResult (class_3965): a ray's hit on a block, or a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(missed ? class_240.field_1333 : class_240.field_1332);
        this.blockPos = blockPos;
    }

    public class_2338 method_17777() {
        return blockPos;
    }
}
