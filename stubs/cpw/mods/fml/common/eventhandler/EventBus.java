// Stand-in for FML 1.7.10's EventBus: register finds the @SubscribeEvent methods, post calls those
// whose parameter takes the event.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventBus
{
    private final Map<Method, Object> handlers = new LinkedHashMap<Method, Object>();

    public void register(Object target)
    {
        for (Method method : target.getClass().getMethods())
        {
            // Methods without exactly one parameter are skipped here, whereas FML's EventBus
            // throws IllegalArgumentException for them.
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1)
            {
                this.handlers.put(method, target);
            }
        }
    }

    public void post(Event event)
    {
        for (Map.Entry<Method, Object> handler : this.handlers.entrySet())
        {
            if (handler.getKey().getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    handler.getKey().invoke(handler.getValue(), event);
                }
                catch (IllegalAccessException | InvocationTargetException exception)
                {
                    throw new RuntimeException(exception);
                }
            }
        }
    }
}
