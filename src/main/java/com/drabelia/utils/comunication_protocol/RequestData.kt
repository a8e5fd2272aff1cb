/*
 * Declares the shower controller's register reads as package-level constants. In each
 * ShowerRequest the first argument is a register count and the second a start address, as the
 * spacing between neighbours shows: usage(2,128) is followed by pauseTimeHome at 130, and
 * showerUser's 8 characters take 4 registers. Single values are plain constants. Settings repeated
 * per valve, outlet, program or user are arrays: the index picks the instance, and addresses move
 * by a fixed stride. Kotlin creates all of them together when the file's class is first loaded.
 */
package com.drabelia.utils.comunication_protocol

// Requests for the shower controller's registers
val model = ShowerRequest(
    1, 0
)
val deviceVersion = ShowerRequest(
    1, 1
)

val totalFlowSetPoint = ShowerRequest(
    1, 2
)

val totalTempSetPoint = ShowerRequest(
    1, 3
)

val outStats = ShowerRequest(
    1, 4
)

val activeOuts = ShowerRequest(
    1, 5
)

val activeAlarms = ShowerRequest(
    1, 6
)
/**
 * Twelve registers from 164 through 175, so one read of this request also covers the registers of
 * totalTemp (169–170), availableOutLets (174) and warmupUser (175).
 */
val deviceStat = ShowerRequest(
    12, 164
)

val modbus1 = ShowerRequest(
    1, 8
)

val modbus2 = ShowerRequest(
    1, 9
)
/**
 * Cold and hot valve registers alternate, so for index i the cold reading is at 15+2i and the hot
 * one at 16+2i; index 1 gives 17 here and 18 in valveHotTemp. Each array has three entries, and
 * index 3 or higher throws ArrayIndexOutOfBoundsException.
 */
val valveColdTemp = arrayOf(
    ShowerRequest(
        1,
        15
    ), ShowerRequest(1, 17), ShowerRequest(1, 19)
)
val valveHotTemp = arrayOf(
    ShowerRequest(
        1,
        16
    ), ShowerRequest(1, 18), ShowerRequest(1, 20)
)
/**
 * Uses the same cold/hot alternation as the temperatures, at 21+2i and 22+2i; register 27 is
 * skipped before totalFlow.
 */
val valveColdFlow = arrayOf(
    ShowerRequest(1,21),
    ShowerRequest(1, 23),
    ShowerRequest(1, 25)
)
val valveHotFlow = arrayOf(ShowerRequest(1, 22), ShowerRequest(1, 24), ShowerRequest(1, 26))
/**
 * Two registers at 169–170, inside deviceStat's span rather than next to totalFlow.
 */
val totalTemp = ShowerRequest(2,169)
val totalFlow = ShowerRequest(1,28)
val setPointMatch = ShowerRequest(1,29)

val idModbusCom1 = ShowerRequest(
    1, 30
)

val idModbusCom2 = ShowerRequest(
    1, 31
)

val deviceActions = ShowerRequest(
    1, 32
)
/**
 * Duty, K and offset arrays alternate cold and hot in the same way: duty at 33+2i/34+2i, K at
 * 39+2i/40+2i, offset at 45+2i/46+2i.
 */
val valveColdDuty = arrayOf(ShowerRequest(1,33),
    ShowerRequest(1, 35),
    ShowerRequest(1, 37)
)
val valveHotDuty = arrayOf(ShowerRequest(1, 34), ShowerRequest(1, 36), ShowerRequest(1, 38))
val valveKCold =  arrayOf(ShowerRequest(1,39),
    ShowerRequest(1, 41),
    ShowerRequest(1, 43)
)
val valveKHot =  arrayOf(ShowerRequest(1,40),
    ShowerRequest(1, 42),
    ShowerRequest(1, 44)
)
val valveColdOffsetTemp = arrayOf(
    ShowerRequest(
        1,
        45
    ), ShowerRequest(1, 47), ShowerRequest(1, 49)
)
val valveHotOffsetTemp = arrayOf(
    ShowerRequest(
        1,
        46
    ), ShowerRequest(1, 48), ShowerRequest(1, 50)
)
/**
 * Volumes take two registers each, so the stride is 4. For index 2, cold takes 59–60 and hot takes
 * 61–62, which ends just before totalVol at 63.
 */
val valveColdVol = arrayOf(ShowerRequest(2,51),
    ShowerRequest(2, 55),
    ShowerRequest(2, 59)
)
val valveHotVol =  arrayOf(ShowerRequest(2,53),
    ShowerRequest(2, 57),
    ShowerRequest(2, 61)
)
/**
 * Takes 63–64, so valveFlowSetPoint can start at 65.
 */
val totalVol = ShowerRequest(2,63)

val valveFlowSetPoint = arrayOf(ShowerRequest(1,65),
    ShowerRequest(1, 67),
    ShowerRequest(1, 69)
)
val valveTempSetPoint = arrayOf(
    ShowerRequest(
        1,
        66
    ), ShowerRequest(1, 68), ShowerRequest(1, 70)
)
/**
 * Unlike the valve arrays above, these three are consecutive (71, 72, 73) and not paired with a
 * hot/cold partner.
 */
val valveFreezeLog = arrayOf(
    ShowerRequest(
        1,
        71
    ), ShowerRequest(1, 72), ShowerRequest(1, 73)
)
val totalFreezeLog = ShowerRequest(1,74)
val maxTempHome = ShowerRequest(1,75)
val maxFlow = ShowerRequest(1,76)
val minTemp = ShowerRequest(1,77)
val minFlow = ShowerRequest(1,78)
/**
 * Six entries at 79+2i, alternating with minFlowSetPointOuts at 80+2i, so index i of both arrays
 * describes the same outlet pair of registers.
 */
val maxFlowSetPointOuts = arrayOf(ShowerRequest(1,79),
    ShowerRequest(1, 81),
    ShowerRequest(1, 83),
    ShowerRequest(1, 85),
    ShowerRequest(1, 87),
    ShowerRequest(1, 89)
)
val minFlowSetPointOuts = arrayOf(ShowerRequest(1, 80), ShowerRequest(1, 82), ShowerRequest(1, 84), ShowerRequest(1, 86), ShowerRequest(1, 88), ShowerRequest(1, 90))
val startTempF = ShowerRequest(1,91)
val startFlowF = ShowerRequest(1,92)
val startOutF = ShowerRequest(1,93)
/**
 * startTemp, startFlow and startOut form triples at stride 3: index 0 is 94–96, index 1 is 97–99
 * and index 2 is 100–102.
 */
val startTemp =  arrayOf(
    ShowerRequest(
        1,
        94
    ), ShowerRequest(1, 97), ShowerRequest(1, 100)
)
val startFlow =  arrayOf(
    ShowerRequest(
        1,
        95
    ), ShowerRequest(1, 98), ShowerRequest(1, 101)
)
val startOut =  arrayOf(ShowerRequest(1,96), ShowerRequest(1, 99), ShowerRequest(1, 102))
val minTempHot = ShowerRequest(1,103)
val maxTempCold = ShowerRequest(1,104)
val prepTime = ShowerRequest(1,105)
val hotWarmUpTime = ShowerRequest(1,106)
val maxShowerTimeHome = ShowerRequest(1,107)
val prepColdDuty = ShowerRequest(1,108)
val prepHotDuty = ShowerRequest(1,109)
val stepFlow = ShowerRequest(1,110)
val stepTemp = ShowerRequest(1,111)
val valveFun = ShowerRequest(1,112)
val tempValveMix =  arrayOf(
    ShowerRequest(1, 113),
    ShowerRequest(1, 114),
    ShowerRequest(1, 115)
)
val jokers =  arrayOf(
    ShowerRequest(1, 116),
    ShowerRequest(1, 117),
    ShowerRequest(1, 118)
)
/**
 * Nine consecutive single registers, 119 through 127, indexed 0 to 8.
 */
val adcRead =  arrayOf(ShowerRequest(1,119),ShowerRequest(1,120),ShowerRequest(1,121),ShowerRequest(1,122),ShowerRequest(1,123),ShowerRequest(1,124),ShowerRequest(1,125),ShowerRequest(1,126),ShowerRequest(1,127))
val usage = ShowerRequest(2,128)
val pauseTimeHome = ShowerRequest(1,130)
val lastShowerVolume = ShowerRequest(2,131)
/**
 * These five arrays cover 133 through 147 without gaps. Their lengths shrink 5, 4, 3, 2, then a
 * single request, so maxFlowOut3[1] is 146 and maxFlowOut4 follows at 147.
 */
val maxFlowOutPlus6 = arrayOf(ShowerRequest(1,133),ShowerRequest(1,134),ShowerRequest(1,135),ShowerRequest(1,136),ShowerRequest(1,137))
val maxFlowOut1 = arrayOf(ShowerRequest(1,138),ShowerRequest(1,139),ShowerRequest(1,140),ShowerRequest(1,141))
val maxFlowOut2 = arrayOf(ShowerRequest(1,142),ShowerRequest(1,143),ShowerRequest(1,144))
val maxFlowOut3 = arrayOf(ShowerRequest(1,145), ShowerRequest(1, 146))
val maxFlowOut4 = ShowerRequest(1,147)
val childSetPointTemp = ShowerRequest(1,148)
val childSetPointFlow = ShowerRequest(1,149)
val outChild = ShowerRequest(1,150)
val bathFillSetPointTemp = ShowerRequest(1,151)
val bathFillMaxVolume = ShowerRequest(1,152)
/**
 * Register 153 is left out between bathFillMaxVolume and outBathFill.
 */
val outBathFill = ShowerRequest(1,154)
val volumeAcumulTemp = ShowerRequest(1,155)
val lastShowerTime = ShowerRequest(1,156)
val lastShowerVolumeHot = ShowerRequest(2,157)
val lastShowerVolumeCold = ShowerRequest(2,159)
val initialProgram1Temp = ShowerRequest(1,161)
val initialProgram2Temp = ShowerRequest(1,162)
val availableOutLets = ShowerRequest(1,174)
val warmupUser = ShowerRequest(1,175)
/**
 * The four bath-fill arrays form groups of four registers at stride 4: index i has temperature at
 * 176+4i, low volume at 177+4i, high volume at 178+4i and outlets at 179+4i.
 */
val tempBathFill =  arrayOf(ShowerRequest(1, 176), ShowerRequest(1, 180), ShowerRequest(1, 184))
val lowVolumeBathFill =  arrayOf(ShowerRequest(1, 177), ShowerRequest(1, 181), ShowerRequest(1, 185))
val highVolumeBathFill =  arrayOf(ShowerRequest(1, 178), ShowerRequest(1, 182), ShowerRequest(1, 186))
val outletsBathFill =  arrayOf(ShowerRequest(1, 179), ShowerRequest(1, 183), ShowerRequest(1, 187))
/**
 * The child-safe arrays form groups of three at stride 3: temperature at 188+3i, flow at 189+3i
 * and outlet at 190+3i.
 */
val tempChildSafe =  arrayOf(ShowerRequest(1, 188), ShowerRequest(1, 191), ShowerRequest(1, 194))
val flowChildSafe =  arrayOf(ShowerRequest(1, 189), ShowerRequest(1, 192), ShowerRequest(1, 195))
val outChildSafe =  arrayOf(ShowerRequest(1, 190), ShowerRequest(1, 193), ShowerRequest(1, 196))
/**
 * Each of three sequences spans 25 registers from base 197+25i. The sequence register comes first,
 * then six steps of four registers each (temperature, flow, outs, step). Step k of sequence i has
 * its temperature at 197+25i+1+4(k−1); sequence 1, step three gives 222+1+8 = 231, which matches
 * tempStepThree[1].
 */
val stepsSequence =  arrayOf(ShowerRequest(1, 197), ShowerRequest(1, 222), ShowerRequest(1, 247))
val tempStepOne =  arrayOf(ShowerRequest(1, 198), ShowerRequest(1, 223), ShowerRequest(1, 248))
val tempStepTwo =  arrayOf(ShowerRequest(1, 202), ShowerRequest(1, 227), ShowerRequest(1, 252))
val tempStepThree =  arrayOf(ShowerRequest(1, 206), ShowerRequest(1, 231), ShowerRequest(1, 256))
val tempStepFour =  arrayOf(ShowerRequest(1, 210), ShowerRequest(1, 235), ShowerRequest(1, 260))
val tempStepFive =  arrayOf(ShowerRequest(1, 214), ShowerRequest(1, 239), ShowerRequest(1, 264))
val tempStepSix =  arrayOf(ShowerRequest(1, 218), ShowerRequest(1, 243), ShowerRequest(1, 268))
val flowStepOne =  arrayOf(ShowerRequest(1, 199), ShowerRequest(1, 224), ShowerRequest(1, 249))
val flowStepTwo =  arrayOf(ShowerRequest(1, 203), ShowerRequest(1, 228), ShowerRequest(1, 253))
val flowStepThree =  arrayOf(ShowerRequest(1, 207), ShowerRequest(1, 232), ShowerRequest(1, 257))
val flowStepFour =  arrayOf(ShowerRequest(1, 211), ShowerRequest(1, 236), ShowerRequest(1, 261))
val flowStepFive =  arrayOf(ShowerRequest(1, 215), ShowerRequest(1, 240), ShowerRequest(1, 265))
val flowStepSix =  arrayOf(ShowerRequest(1, 219), ShowerRequest(1, 244), ShowerRequest(1, 269))
val outStepOne =  arrayOf(ShowerRequest(1, 200), ShowerRequest(1, 225), ShowerRequest(1, 250))
val outsStepTwo =  arrayOf(ShowerRequest(1, 204), ShowerRequest(1, 229), ShowerRequest(1, 254))
val outsStepThree =  arrayOf(ShowerRequest(1, 208), ShowerRequest(1, 233), ShowerRequest(1, 258))
val outsStepFour =  arrayOf(ShowerRequest(1, 212), ShowerRequest(1, 237), ShowerRequest(1, 262))
val outsStepFive =  arrayOf(ShowerRequest(1, 216), ShowerRequest(1, 241), ShowerRequest(1, 266))
val outsStepSix =  arrayOf(ShowerRequest(1, 220), ShowerRequest(1, 245), ShowerRequest(1, 270))
val stepOne =  arrayOf(ShowerRequest(1, 201), ShowerRequest(1, 226), ShowerRequest(1, 251))
val stepTwo =  arrayOf(ShowerRequest(1, 205), ShowerRequest(1, 230), ShowerRequest(1, 255))
val stepThree =  arrayOf(ShowerRequest(1, 209), ShowerRequest(1, 234), ShowerRequest(1, 259))
val stepFour =  arrayOf(ShowerRequest(1, 213), ShowerRequest(1, 238), ShowerRequest(1, 263))
val stepFive =  arrayOf(ShowerRequest(1, 217), ShowerRequest(1, 242), ShowerRequest(1, 267))
val stepSix =  arrayOf(ShowerRequest(1, 221), ShowerRequest(1, 246), ShowerRequest(1, 271))
/**
 * The per-user arrays form groups of four at stride 4: max temperature at 272+4i, max flow at
 * 273+4i, shower time at 274+4i and pause time at 275+4i. Index 2 ends at 283.
 */
val maxTempUsers =  arrayOf(ShowerRequest(1, 272), ShowerRequest(1, 276), ShowerRequest(1, 280))
val maxFlowUsers =  arrayOf(ShowerRequest(1, 273), ShowerRequest(1, 277), ShowerRequest(1, 281))
val showerTimeUsers =  arrayOf(ShowerRequest(1, 274), ShowerRequest(1, 278), ShowerRequest(1, 282))
val pauseTimeUsers =  arrayOf(ShowerRequest(1, 275), ShowerRequest(1, 279), ShowerRequest(1, 283))
val glassFill = ShowerRequest(3,294)
val glassFillFlows = ShowerRequest(2,296)
/**
 * Ends at 299, just before the four-register showerUser block that starts at 300.
 */
val glassFillLiveTemp = ShowerRequest(2,298)
/**
 * The owner's 8-character user hash, two ASCII characters a register (high byte first); all zero
 * when the shower has no owner.
 */
val showerUser = ShowerRequest(4, 300)
