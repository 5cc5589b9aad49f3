/*
 * A base time-stepping model driven by repeated Comp calls, where a small state machine moves
 * between stopped, starting and processing. Subclasses fill the empty hooks for setup, input,
 * stepping and end-of-beat work, and New_Time and New_Cycle advance the shared clocks.
 */
package CFL;

public class C_Model {
MainFrame mainFrame;
G_Model_Pane graphPane;
int TimeTics;
boolean IsNewBeat;
boolean IsOneCycle;
double StepSize;
double TotalTime;
double Time;
double Period;
public double Time_Min;
public double Time_Max;
double CycleTime;

enum STATES {
	C_STOPPED, 
	C_PROCESS, 
	C_STOP, 
	C_START, 
	C_SINGLE
} 
STATES _state; 


public C_Model(MainFrame theMainFrame, G_Model_Pane theGraphPane) {
	mainFrame=theMainFrame;
	graphPane=theGraphPane;
	_state=STATES.C_STOPPED;
	Time=0;
}

public String getModelTag(){
	return "BASE MODEL CLASS";
}

public void EndOfCycle() {	
}


public void InValues() {
}


public void OneStep() {
}


public void Model_Init() {
}


public void Val_Init() {
}


public void UserAction(int mode) {
}


public boolean IsStopped() {	
	if(_state==STATES.C_STOPPED) {
		return true;
	}
	else {
		return false;
	}
}

/**
 * One kPa is about 7.5 mmHg, so 16 kPa gives about 120.01 mmHg.
 */
public double kPa2mmHg(double kPa) {
	return kPa*7.500616827042;
}

public void Comp() {
	// Inputs are re-read whenever the tick counter is zero, whatever the state.
	if (TimeTics==0) { InValues(); }
	switch (_state){
	// A Stop takes two calls to settle, STOP to STOPPED, and each later call in STOPPED reruns
	// Model_Init and flips back to STOP.
	case C_STOPPED  : Model_Init(); _state=STATES.C_STOP; break;
	case C_PROCESS  :
		OneStep();
		break;
	case C_STOP     : _state=STATES.C_STOPPED; break;  
	// Run only requests a start, and OneStep first runs on the call after this one.
	case C_START    : _state=STATES.C_PROCESS; break; 
	case C_SINGLE   : break;
	} 
}


	
public void Run() {
	_state=STATES.C_START;
}


public void Stop() {
	_state=STATES.C_STOP;
}


public void New_Time() {
	Time += StepSize;
	TotalTime += StepSize;
	CycleTime += StepSize;
	TimeTics++;
	// CycleTime is not reset here, so EndOfCycle must reset it or every later tick is also a new
	// beat.
	IsNewBeat = CycleTime >= Period;
	if (IsNewBeat) {
		EndOfCycle();
	}
}


public void New_Cycle() {
	if (IsNewBeat) {
		// On a new beat it looks one Period ahead, so the wrap happens before a beat would cross
		// Time_Max.
		IsOneCycle = TotalTime + Period >= Time_Max;
	}
	else {
		IsOneCycle = TotalTime >= Time_Max;
	}
	if (IsOneCycle) {
		TotalTime = Time_Min;
	}
}
	

public double getStepSize_ms(){
	// put a factor of 1000: time in milli secs
	return StepSize * 1000;
}


} // end class
