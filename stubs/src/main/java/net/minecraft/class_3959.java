// Stand-in for the game's RaycastContext (class_3959): a ray from start to end.
package net.minecraft;

public class class_3959 {
    public enum class_3960 { field_17559 } // ShapeType.OUTLINE

    public enum class_242 { field_1348 } // FluidHandling.NONE

    final class_243 start;
    final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }
}
