# A stand-in for the shower device on the local network; not the real firmware.
"""Answers the app's UDP discovery and its Modbus-TCP-like orders, on loopback only.

  python3 stubs/device/shower.py --ip 127.0.0.2 --model 01 --serial 00000001 --owner '' --fw 0001
      [--tcp-port 9002] [--udp-port 30303] [--warmup-seconds 1.5] [--ready-seconds 20]
      [--program-seconds 10] [--log]

Discovery: listens on 127.255.255.255:<udp-port> for "Discovery:..." and answers from <ip> to the
sender's address, port <udp-port>, with "Sedal Shower <MM> <SSSSSSSS>#<owner>#<fw>" (38 bytes with
an owner, 30 without), the form UDPServerThread parses. TCP on <ip>:<tcp-port>: FC3/FC4 read,
FC6 write single, FC16 write multiple, standard Modbus-TCP replies, over 400 registers.
Owner: the app's code defines no wire form for "set shower user", so this stand-in keeps the
owner hash as 8 ASCII characters in registers 300..303 (high byte first); a write there (all
zero = no owner) changes the owner discovery reports. Register 32 takes start/stop codes.
"""
import argparse, ipaddress, re, signal, socket, struct, sys, threading, time

NREGS, OWNER_REG, LOOPBACK = 400, 300, ipaddress.ip_network("127.0.0.0/8")
IDLE, CLEANING, LEGIONELLA, WARMUP, READY, BATH = 0, 2, 3, 5, 6, 42


def defaults(model, fw):
    r = [0] * NREGS
    r[0], r[1] = int(model), int(fw)                       # model, device version
    r[75:79] = [450, 150, 200, 30]                         # max temp, max flow, min temp, min flow
    r[107], r[130] = 600, 120                              # shower time, pause time (s)
    r[131], r[155] = 0, 380                                # last shower litres, accumulated temp
    r[169], r[170], r[174] = 200, 0, 0b0111                # live temp, flow; available outlets
    for p in range(3):
        r[94 + 3 * p:97 + 3 * p] = [380, 100, 1]           # profile start temp, flow, outlets
        r[176 + 4 * p:180 + 4 * p] = [380, 1500, 0, 1]     # bath: temp, litres low, high, outlets
        r[188 + 3 * p:191 + 3 * p] = [350, 80, 1]          # child safe: temp, flow, outlets
        r[197 + 25 * p:206 + 25 * p] = [2, 380, 100, 1, 60, 300, 100, 1, 30]  # sequence, 2 steps
        r[272 + 4 * p:276 + 4 * p] = [450, 150, 600, 120]  # limits: temp, flow, shower, pause
    r[294:300] = [250, 0, 80, 50, 200, 0]                  # glass volume, -, flows, live temp/flow
    return r


# value written to 32 -> (state, 175 low byte, (temp reg, flow reg) live values head for)
START_CODES = {0xFFDA: (BATH, 1, (94, 95)),                # faucet glass fill (ProfileHome)
               0xFFFE: (CLEANING, 1, None), 0xFFFF: (LEGIONELLA, 1, None)}  # Cleaning/Legionella.kt
for p in range(3):
    START_CODES.update({
        0xFFE0 - p: (WARMUP, 1 + p, (94 + 3 * p, 95 + 3 * p)),          # warm-up
        0xFFD4 + p: (WARMUP, 0x1A + p, (188 + 3 * p, 189 + 3 * p)),     # child safe
        0xFFD1 + p: (WARMUP, 0x1D + p, (198 + 25 * p, 199 + 25 * p)),   # my sequence
        0xFFD7 + p: (BATH, 1 + p, (176 + 4 * p, 95 + 3 * p)),           # bath fill
        0xFFCB + p: (LEGIONELLA, 1 + p, None), 0xFFCE + p: (CLEANING, 1 + p, None)})


def is_frame_start(b):
    return len(b) >= 8 and b[2:4] == b"\0\0" and b[7] in (3, 4, 6, 16)


class Shower:
    def __init__(self, a):
        self.a, self.lock, self.stop, self.prog = a, threading.Lock(), threading.Event(), None
        self.r, self.owner = defaults(a.model, a.fw), a.owner
        self.r[OWNER_REG:OWNER_REG + 4] = struct.unpack(">4H", a.owner.encode().ljust(8, b"\0"))

    def log(self, *m):
        if self.a.log:
            sys.stderr.write("[shower %s] %s\n" % (self.a.ip, " ".join(map(str, m))))
            sys.stderr.flush()

    def write(self, addr, values):  # caller holds the lock
        self.r[addr:addr + len(values)] = [v & 0xFFFF for v in values]
        if addr < OWNER_REG + 4 and addr + len(values) > OWNER_REG:
            txt = struct.pack(">4H", *self.r[OWNER_REG:OWNER_REG + 4]).rstrip(b"\0").decode("latin-1")
            if txt == "" or re.fullmatch(r"[0-9a-fA-F]{8}", txt):
                self.owner = txt
                self.log("owner now %r" % txt)
        if addr <= 32 < addr + len(values):
            code = self.r[32]
            if code == 2:
                self.prog, self.r[164], self.r[175] = None, IDLE, self.r[175] & 0xFF00
                self.log("action 2: stop -> state 0")
            elif code in START_CODES:
                state, user, target = START_CODES[code]
                self.prog = (state, time.monotonic(), target)
                self.r[164], self.r[175] = state, (self.r[175] & 0xFF00) | user
                self.log("action 0x%04X: state %d, 175 low byte 0x%02X" % (code, state, user))
            else:
                self.log("action 0x%04X: no effect" % code)

    def tick(self):
        a = self.a
        while not self.stop.wait(0.1):
            with self.lock:
                goal = (200, 0)                                   # idle: 20.0 C, no flow
                if self.prog:
                    state, t0, target = self.prog
                    el = time.monotonic() - t0
                    if state == WARMUP:
                        new = WARMUP if el < a.warmup_seconds else \
                            READY if el < a.warmup_seconds + a.ready_seconds else IDLE
                    else:
                        new = state if el < a.program_seconds else IDLE
                    if new != self.r[164]:
                        self.log("state %d -> %d" % (self.r[164], new))
                    self.r[164] = new
                    if new == IDLE:
                        self.prog, self.r[175] = None, self.r[175] & 0xFF00
                    elif target:
                        goal = (self.r[target[0]], self.r[target[1]])
                for reg, g in zip((169, 170), goal):
                    d = g - self.r[reg]
                    self.r[reg] += d if abs(d) < 4 else int(d * 0.3)
                self.r[298], self.r[299] = self.r[169], self.r[170]  # faucet live temp/flow

    def handle(self, req):
        tid, _proto, _len, unit, fc = struct.unpack(">HHHBB", req[:8])
        addr, n = struct.unpack(">HH", req[8:12].ljust(4, b"\0"))
        reply = lambda pdu: struct.pack(">HHHB", tid, 0, len(pdu) + 1, unit) + pdu
        with self.lock:
            if fc in (3, 4):
                self.log("FC%d read %d at %d" % (fc, n, addr))
                if 1 <= n <= 125 and addr + n <= NREGS:
                    return reply(struct.pack(">BB%dH" % n, fc, 2 * n, *self.r[addr:addr + n]))
            elif fc == 6:
                self.log("FC6 write %d = %d (0x%04X)" % (addr, n, n))
                if addr < NREGS:
                    self.write(addr, [n])
                    return reply(struct.pack(">BHH", 6, addr, n))
            elif fc == 16:  # trust the byte count (or what arrived), not the length field
                data = req[13:13 + req[12]] if len(req) > 12 else b""
                vals = list(struct.unpack(">%dH" % (len(data) // 2), data[:len(data) // 2 * 2]))
                vals = vals[:n] if n else vals
                self.log("FC16 write %d at %d (count %d): %s" % (len(vals), addr, n, vals))
                if addr + len(vals) <= NREGS:
                    self.write(addr, vals)
                    return reply(struct.pack(">BHH", 16, addr, n))
            else:
                self.log("FC%d unsupported: %s" % (fc, req.hex()))
                return reply(bytes([fc | 0x80, 1]))
            self.log("  -> exception 2 (address)")
            return reply(bytes([fc | 0x80, 2]))

    @staticmethod
    def need(buf):  # frame by function code; None while the header is incomplete
        if len(buf) < 8:
            return None
        if buf[7] == 16:
            return 13 + buf[12] if len(buf) >= 13 else None
        return 12 if buf[7] in (3, 4, 6) else len(buf)  # unknown function: exception, drop rest

    def serve_conn(self, conn, peer):
        buf, idle = b"", 0.0
        conn.settimeout(0.5)
        self.log("tcp connect from %s:%d" % peer)
        with conn:
            while not self.stop.is_set():
                try:
                    d = conn.recv(4096)
                except socket.timeout:
                    if len(buf) >= 13 and buf[7] == 16:  # FC16 with less data than its count
                        conn.sendall(self.handle(buf))
                    elif buf:
                        self.log("dropping partial frame %s" % buf.hex())
                    buf, idle = b"", idle + 0.5
                    if idle > 300:
                        break
                    continue
                except OSError:
                    break
                if not d:
                    break
                buf, idle = buf + d, 0.0
                while (n := self.need(buf)) is not None and n <= len(buf):
                    req, buf = buf[:n], buf[n:]
                    try:
                        conn.sendall(self.handle(req))
                    except OSError:
                        return
                    # The app waits for each reply; bytes after an FC16 frame that do not start a
                    # frame are surplus data (its byte count and data length can disagree).
                    if buf and (len(buf) >= 4 and buf[2:4] != b"\0\0" or
                                req[7] == 16 and not is_frame_start(buf)):
                        self.log("dropping stray bytes %s" % buf.hex())
                        buf = b""
        self.log("tcp close %s:%d" % peer)

    def tcp_loop(self, srv):
        while not self.stop.is_set():
            try:
                conn, peer = srv.accept()
            except socket.timeout:
                continue
            except OSError:
                break
            threading.Thread(target=self.serve_conn, args=(conn, peer), daemon=True).start()

    def discovery_reply(self):
        with self.lock:
            return ("Sedal Shower %s %s#%s#%s" % (self.a.model, self.a.serial, self.owner,
                                                  self.a.fw)).encode()

    def udp_loop(self, rx, tx):
        while not self.stop.is_set():
            try:
                data, (sip, sport) = rx.recvfrom(2048)
            except socket.timeout:
                continue
            except OSError:
                break
            # Only discovery requests from another loopback address; never replies (ours or not).
            if not data.startswith(b"Discovery:") or b"Sedal" in data or b"localIpxx" in data \
                    or ipaddress.ip_address(sip) not in LOOPBACK or sip == self.a.ip:
                continue
            msg = self.discovery_reply()
            self.log("udp discovery from %s:%d -> %r to %s:%d" % (sip, sport, msg, sip,
                                                                  self.a.udp_port))
            try:
                tx.sendto(msg, (sip, self.a.udp_port))
            except OSError as e:
                self.log("udp send failed: %s" % e)


def main():
    ap = argparse.ArgumentParser(description="stand-in for one shower device (loopback only)")
    for name, kw in (("--ip", dict(required=True)), ("--model", dict(default="01")),
                     ("--serial", dict(required=True)), ("--owner", dict(default="")),
                     ("--fw", dict(default="0001")), ("--tcp-port", dict(type=int, default=9002)),
                     ("--udp-port", dict(type=int, default=30303)),
                     ("--warmup-seconds", dict(type=float, default=1.5)),
                     ("--ready-seconds", dict(type=float, default=20.0)),
                     ("--program-seconds", dict(type=float, default=10.0,
                                                help="bath fill/cleaning/legionella run time")),
                     ("--log", dict(action="store_true"))):
        ap.add_argument(name, **kw)
    a = ap.parse_args()
    if ipaddress.ip_address(a.ip) not in LOOPBACK or a.ip.endswith(".255"):
        ap.error("--ip must be a 127.x.y.z unicast address")
    if not (re.fullmatch(r"\d\d", a.model) and re.fullmatch(r"[^ #]{8}", a.serial) and
            re.fullmatch(r"\d{4}", a.fw) and re.fullmatch(r"([0-9a-fA-F]{8})?", a.owner)):
        ap.error("need --model NN, --serial of 8 chars, --fw NNNN, --owner of 8 hex chars or ''")
    if int(a.fw) >= 2:
        print("warning: the app encrypts TCP orders for fw >= 2; this stand-in reads plain frames",
              file=sys.stderr)
    sh = Shower(a)
    srv = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    rx, tx = (socket.socket(socket.AF_INET, socket.SOCK_DGRAM) for _ in range(2))
    for s in (srv, rx):
        s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        s.settimeout(0.5)
    srv.bind((a.ip, a.tcp_port))
    srv.listen(16)
    rx.bind(("127.255.255.255", a.udp_port))  # the app's broadcast; not our unicast replies
    tx.bind((a.ip, 0))                          # replies leave from the shower's own address
    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: sh.stop.set())
    for target, args in ((sh.tick, ()), (sh.tcp_loop, (srv,)), (sh.udp_loop, (rx, tx))):
        threading.Thread(target=target, args=args, daemon=True).start()
    sh.log("up: tcp %s:%d, udp 127.255.255.255:%d, reply %r"
           % (a.ip, a.tcp_port, a.udp_port, sh.discovery_reply()))
    while not sh.stop.wait(0.5):
        pass
    for s in (srv, rx, tx):
        s.close()
    sh.log("stopped")


if __name__ == "__main__":
    main()
