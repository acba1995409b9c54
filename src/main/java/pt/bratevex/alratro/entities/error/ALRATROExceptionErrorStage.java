/*
 * Renders the error page for ALRATROException by pulling the raised exception from the request. It
 * looks for an ALRATROException via getExceptionWithinStack. That exception's message becomes the
 * title and its detail message becomes the content.
 */
package pt.bratevex.alratro.entities.error;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.ExceptionHandler;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.annotations.stage.controller.DispatcherMode;
import pt.bratevex.dif.presentation.stages.AbstractErrorHandler;
import pt.bratevex.alratro.ALRATROException;

/**
 * Error page for ALRATROException. It runs without authentication or authorization checks.
 */
@StageDefinition(name = "Página de problema do netPA", service = "errorhandlingservice")
@ExceptionHandler(exceptions="pt.bratevex.alratro.ALRATROException")
@View(target="internal/alratroErrorHandlerView.jsp")
@DispatcherMode(authenticate=false, authorize=false)
public class ALRATROExceptionErrorStage extends AbstractErrorHandler
{

	@Context
	protected IDIFContext context;
	
	@InjectMessages
	protected Map<String, String> messages;
	
	@Execute
	protected void execute() 
	{
		// The framework stores the caught exception under this request attribute key, spelled
		// exactly as written here.
		Exception exception = (Exception) context.getRequest().getAttribute("RaisedExceptionCaghtInHandler"); 
		
		// After this call the variable holds only what the lookup returns for ALRATROException,
		// not the raw request attribute.
		exception = this.getExceptionWithinStack(ALRATROException.class, exception);
		
		// When no match is found, no stage results are added and the view gets neither key.
		if (exception != null)
		{
			context.addStageResult("messageTitle", exception.getMessage());
			
			// The cast relies on the lookup above returning a ALRATROException.
			context.addStageResult("messageContent",((ALRATROException) exception).getDetailMessage());
		}
	}

	
}
