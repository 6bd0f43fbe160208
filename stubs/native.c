/* Plain stand-in for the native wallet library: no keys, no signatures, FNV-1a for every digest, no network, all in memory. */
#define _GNU_SOURCE
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <resolv.h>
#include <sys/random.h>
typedef uint8_t u8;typedef uint32_t u32;typedef uint64_t u64;typedef int64_t i64;
typedef struct {int32_t cap,len;u8*d;} RB;
typedef struct {int32_t len;u8*d;} FB;
typedef struct {int8_t code;RB err;} S;
typedef struct {u8*d;int n,cap;} W;
typedef struct {u8*p;int n,i,bad;} R;
typedef struct {W v[5];u32 k[2];int net;float f;u64 x,y;} O;
typedef int32_t (*CB)(i64,int32_t,RB);
#define F(n) bdk_bc5f_##n
#define G(t,n,x) t F(n)(O*o,S*e){return x;}
#define T(o) ((char*)(o)->v->d)
#define N(o) ((o)->v->n)
#define LN(o) ((o)->v[1].n/8)
#define LI(o,i) (((O**)(o)->v[1].d)[i])

/* buffers and plumbing */
static CB cb;
static void wb(W*w,void*p,int n){if(w->n+n>w->cap) w->d=realloc(w->d,w->cap=2*(w->n+n)+16);if(n) memcpy(w->d+w->n,p,n);w->n+=n;}
static void wbe(W*w,u64 v,int k){while(k--){u8 c=v>>8*k;wb(w,&c,1);}}
static void ple(u8*d,u64 v,int k){while(k--) *d++=v,v>>=8;}
static void wle(W*w,u64 v,int k){u8 c[8];ple(c,v,k);wb(w,c,k);}
static void ws(W*w,char*s){wbe(w,strlen(s),4);wb(w,s,strlen(s));}
static RB rw(W w){return (RB){w.cap,w.n,w.d};}
static RB rb(void*p,int n){W w={0};wb(&w,p,n);return rw(w);}
static RB rs(char*s){return rb(s,strlen(s));}
static RB ro(char*s){RB b=rs(s);free(s);return b;}
static RB sb(void*p,int n){W w={0};wbe(&w,n,4);wb(&w,p,n);return rw(w);}
static RB ei(u64 v,int k){W w={0};wbe(&w,v,k);return rw(w);}
static u8*rt(R*r,int k){static u8 z[36];if(k<0 || k>r->n-r->i){r->bad=1;r->i=r->n;return z;} return r->p+(r->i+=k)-k;}
static u64 rbe(R*r,int k){u8*p=rt(r,k);u64 v=0;for(int i=0;i<k;i++) v=v<<8|p[i];return v;}
static u64 gle(u8*p,int k){u64 v=0;while(k--) v=v<<8|p[k];return v;}
static u64 rv(R*r){int v=*rt(r,1),k=v<253?0:2<<(v-253);return k?gle(rt(r,k),k):v;}
static R rr(RB b){return (R){b.d,b.len,0,0};}
static char*cs(RB b){char*s=strndup(b.d?(char*)b.d:"",b.len);free(b.d);return s;}
static int en(RB b){R r=rr(b);int v=rbe(&r,4);free(b.d);return v;}
static char*fm(char*f,...){char*s;va_list a;va_start(a,f);if(vasprintf(&s,f,a)<0) s=NULL;va_end(a);return s;}
static void*fail(S*e,char*m){e->code=1;e->err=rs(m);return NULL;}
static O*ob(void*p,int n){O*o=calloc(1,sizeof(O));wb(o->v,p,n);wb(o->v,"",1);o->v->n--;return o;}
static O*ot(char*s){return ob(s,strlen(s));}
static O*of(char*s){O*o=ot(s);free(s);return o;}
static O*obs(RB b){R r=rr(b);int n=rbe(&r,4);u8*p=rt(&r,n);O*o=ob(p,r.bad?0:n);free(b.d);return o;}
static O*fr(float f){O*o=ob("",0);o->f=f;return o;}
static O*cp(O*h){O*o=malloc(sizeof *o);*o=*h;for(int i=0;i<5;i++) o->v[i]=(W){0},wb(o->v+i,h->v[i].d,h->v[i].n);return o;}
static void ofree(O*o){for(int i=0;i<LN(o);i++) ofree(LI(o,i));for(int i=0;i<5;i++) free(o->v[i].d);free(o);}
RB ffi_bdk_bc5f_rustbuffer_alloc(int32_t n,S*e){return (RB){n,n,calloc(n?n:1,1)};}
RB ffi_bdk_bc5f_rustbuffer_from_bytes(FB b,S*e){return rb(b.d,b.len);}
RB ffi_bdk_bc5f_rustbuffer_reserve(RB b,int32_t k,S*e){b.d=realloc(b.d,b.cap+=k);return b;}
void ffi_bdk_bc5f_rustbuffer_free(RB b,S*e){free(b.d);}
void ffi_bdk_bc5f_Progress_init_callback(CB c,S*e){cb=c;}
#define FREE(n) void ffi_bdk_bc5f_##n##_object_free(O*o,S*e){ofree(o);}
FREE(Address) FREE(Blockchain) FREE(DerivationPath) FREE(DescriptorPublicKey)
FREE(DescriptorSecretKey) FREE(Descriptor) FREE(FeeRate) FREE(Mnemonic) FREE(PartiallySignedTransaction)
FREE(Script) FREE(Transaction) FREE(Wallet) FREE(TxBuilder) FREE(BumpFeeTxBuilder)

/* digests: 32 bytes of FNV-1a, a lane each 8 */
static void dig(u8*o,void*p,int n){
  for(int j=0;j<4;j++){u64 h=14695981039346656037u+j;for(int i=0;i<n;i++) h=(h^((u8*)p)[i])*1099511628211u;ple(o+8*j,h,8);}
}
static char*hb(char*o,u8*d){for(int i=0;i<32;i++) sprintf(o+2*i,"%02x",d[i]);return o;}
static char*hx(char*o,int k,void*p,int n){u8 d[32];dig(d,p,n);hb(o,d);o[k]=0;return o;}

/* mnemonics, keys, descriptors */
static char*WL[16]={"ash","bay","cove","dune","elm","fern","glen","hill",
  "isle","jay","kelp","lake","moss","nook","oak","pine"};
static O*words(u8*b,int n){W w={0};for(int i=0;i<n;i++) wb(&w," ",!!i),wb(&w,WL[b[i]%16],strlen(WL[b[i]%16]));O*o=ob(w.d,w.n);free(w.d);return o;}
O*F(Mnemonic_new)(RB c,S*e){u8 b[48];int n=9+3*en(c);getrandom(b,n,0);return words(b,n);}
O*F(Mnemonic_from_string)(RB m,S*e){
  char*s=cs(m);int n=0;
  for(char*p=s;*p;p++) n+=*p!=' ' && (p==s || p[-1]==' ');
  O*o=n%3 || n<12 || n>24?fail(e,"invalid word count"):ot(s);free(s);return o;
}
O*F(Mnemonic_from_entropy)(RB b,S*e){
  R r=rr(b);int n=rbe(&r,4);
  O*o=n%4 || n<16 || n>32 || n>r.n-4?fail(e,"invalid entropy length"):words(r.p+4,n*3/4);free(b.d);return o;
}
#define STR(n) G(RB,n,rs(T(o)))
STR(Mnemonic_as_string) STR(DescriptorSecretKey_as_string) STR(DescriptorPublicKey_as_string) STR(Descriptor_as_string_private) STR(Address_as_string)
#define CHECKED(n,test,m) O*F(n)(RB b,S*e){char*s=cs(b);O*o=(test)?ot(s):fail(e,m);free(s);return o;}
CHECKED(DerivationPath_new,*s=='m',"path must start with m")
CHECKED(DescriptorSecretKey_from_string,strstr(s,"prv"),"not a secret key")
CHECKED(DescriptorPublicKey_from_string,strstr(s,"pub"),"not a public key")
O*F(DescriptorSecretKey_new)(RB net,O*m,RB pw,S*e){
  char t[69]="tprv";R r=rr(pw);W w={0};
  wb(&w,T(m),N(m));if(rbe(&r,1)){int n=rbe(&r,4);u8*p=rt(&r,n);wb(&w,p,r.bad?0:n);}
  if(en(net)==1) t[0]='x';
  hx(t+4,64,w.d,w.n);free(w.d);free(pw.d);return ot(t);
}
static O*pub(O*k){O*o=ot(T(k));for(char*p=T(o);(p=strstr(p,"prv"));) memcpy(p,"pub",3);return o;}
G(O*,DescriptorSecretKey_as_public,pub(o))
G(RB,DescriptorSecretKey_secret_bytes,({u8 d[32];dig(d,T(o),N(o));sb(d,32);}))
static O*kx(O*k,O*p,int d){char h[65];hx(h,8,T(k),N(k));return of(d?fm("[%s%s]%s",h,T(p)+1,T(k)):fm("%s%s",T(k),T(p)+1));}
#define KX(n,d) O*F(n)(O*k,O*p,S*e){return kx(k,p,d);}
KX(DescriptorSecretKey_derive,1) KX(DescriptorSecretKey_extend,0) KX(DescriptorPublicKey_derive,1) KX(DescriptorPublicKey_extend,0)
O*F(Descriptor_new)(RB b,RB net,S*e){
  char*s=cs(b),*p=strchr(s,'(');
  O*o=p && p>s && s[strlen(s)-1]==')'?ot(s):fail(e,"not a descriptor");free(s);free(net.d);return o;
}
G(RB,Descriptor_as_string,({O*p=pub(o);RB b=rs(T(p));ofree(p);b;}))
static O*tpl(char*f,int P,O*k,RB*fp,RB kc,RB net){
  int c=en(net)!=1,n=en(kc)-1;char*in,*h;
  if(fp) h=cs(*fp),in=fm("[%s/%d'/%d'/0']%s/%d/*",h,P,c,T(k),n),free(h);
  else in=fm("%s/%d'/%d'/0'/%d/*",T(k),P,c,n);
  O*o=of(fm(f,in));free(in);return o;
}
#define BIP(P,f) O*F(Descriptor_new_bip##P)(O*k,RB kc,RB net,S*e){return tpl(f,P,k,NULL,kc,net);} \
  O*F(Descriptor_new_bip##P##_public)(O*k,RB fp,RB kc,RB net,S*e){return tpl(f,P,k,&fp,kc,net);}
BIP(44,"pkh(%s)") BIP(49,"sh(wpkh(%s))") BIP(84,"wpkh(%s)") BIP(86,"tr(%s)")

/* addresses, scripts, fee rates */
static char*PF[]={"","bc1","tb1","tb1","bcrt1"};
static int apl(char*s){return !strncmp(s,"bcrt1",5)?5:!strncmp(s,"bc1",3) || !strncmp(s,"tb1",3)?3:1;}
static int anet(char*s){int l=apl(s);return l==5?4:l==3?1+(*s=='t'):*s && strchr("13",*s)?1:*s && strchr("mn2",*s)?2:0;}
CHECKED(Address_new,anet(s),"unknown address prefix")
G(RB,Address_network,ei(anet(T(o)),4))
RB F(Address_payload)(O*o,S*e){char*s=T(o);int l=apl(s);W w={0};wbe(&w,l>1?3:strchr("32",*s)?2:1,4);wbe(&w,N(o)-l,4);wb(&w,s+l,N(o)-l);return rw(w);}
G(O*,Address_script_pubkey,ot(T(o)))
O*F(Address_from_script)(O*o,RB net,S*e){free(net.d);return anet(T(o))?ot(T(o)):fail(e,"unknown address prefix");}
G(RB,Address_to_qr_uri,ro(fm("bitcoin:%s",T(o))))
O*F(Script_new)(RB b,S*e){return obs(b);}
G(RB,Script_to_bytes,sb(T(o),N(o)))
O*F(FeeRate_from_sat_per_vb)(float f,S*e){return fr(f);}
G(float,FeeRate_as_sat_per_vb,o->f)

/* transactions and PSBTs; an outpoint is an input's first 36 bytes */
typedef struct {u8*id,*sc;int sn;u32 seq;} In;
typedef struct {u8*sc,*vp;int sn;u64 v;} Out;
typedef struct {int ni,no;In i[64];Out o[64];} Tx;
static int ptx(O*o,Tx*t){
  R r={o->v->d,N(o),0,0};int sw=r.n>5 && !r.p[4] && r.p[5]==1;
  rt(&r,sw?6:4);
  if((t->ni=rv(&r))>64) return 0;
  for(In*x=t->i;x<t->i+t->ni;x++) x->id=rt(&r,36),x->sc=rt(&r,x->sn=rv(&r)),x->seq=gle(rt(&r,4),4);
  if((t->no=rv(&r))>64) return 0;
  for(Out*x=t->o;x<t->o+t->no;x++) x->v=gle(x->vp=rt(&r,8),8),x->sc=rt(&r,x->sn=rv(&r));
  for(int k=0;sw && k<t->ni;k++) for(u64 m=rv(&r);m-- && !r.bad;) rt(&r,rv(&r));
  rt(&r,4);return !r.bad && r.i==r.n;
}
static char*tid(char*h,O*x){return hx(h,64,x->v->d,N(x));}
static void wop(W*w,u8*op){char h[65];ws(w,hb(h,op));wbe(w,gle(op+32,4),4);}
static void wto(W*w,Out*x){wbe(w,x->v,8);wbe(w,(uintptr_t)ob(x->sc,x->sn),8);}
static int rbf(O*o,u32 lim){Tx t;int k=ptx(o,&t)?t.ni:0;while(k--) if(t.i[k].seq<lim) return 1;return 0;}
O*F(Transaction_new)(RB b,S*e){O*o=obs(b);if(N(o)>=10) return o;ofree(o);return fail(e,"under 10 bytes");}
G(RB,Transaction_serialize,sb(T(o),N(o))) G(RB,Transaction_txid,({char h[65];rs(tid(h,o));}))
G(u64,Transaction_size,N(o)) G(u64,Transaction_vsize,N(o)) G(u64,Transaction_weight,4*N(o))
G(u32,Transaction_version,gle(o->v->d,4)) G(u32,Transaction_lock_time,gle(o->v->d+N(o)-4,4))
RB F(Transaction_input)(O*o,S*e){
  Tx t;W w={0};int n=ptx(o,&t)?t.ni:0;wbe(&w,n,4);
  for(In*x=t.i;x<t.i+n;x++) wop(&w,x->id),wbe(&w,(uintptr_t)ob(x->sc,x->sn),8),wbe(&w,x->seq,4);
  return rw(w);
}
RB F(Transaction_output)(O*o,S*e){Tx t;W w={0};int n=ptx(o,&t)?t.no:0;wbe(&w,n,4);for(int k=0;k<n;k++) wto(&w,t.o+k);return rw(w);}
G(int8_t,Transaction_is_coin_base,({Tx t;static u8 z[32];ptx(o,&t) && t.ni==1 && !memcmp(t.i[0].id,z,32);}))
G(int8_t,Transaction_is_explicitly_rbf,rbf(o,0xfffffffe))
G(int8_t,Transaction_is_lock_time_enabled,F(Transaction_lock_time)(o,e) && rbf(o,0xffffffff))
O*F(PartiallySignedTransaction_new)(RB b,S*e){
  char*s=cs(b);u8*d=malloc(strlen(s)+1);int n=b64_pton(s,d,strlen(s)+1);O*o=n<0?fail(e,"invalid base64"):ob(d,n);free(d);free(s);return o;
}
G(RB,PartiallySignedTransaction_serialize,({int n=N(o)*4/3+5;char*s=malloc(n);b64_ntop(o->v->d,N(o),s,n);ro(s);}))
G(RB,PartiallySignedTransaction_txid,F(Transaction_txid)(o,e)) G(O*,PartiallySignedTransaction_extract_tx,ob(T(o),N(o)))
O*F(PartiallySignedTransaction_combine)(O*a,O*b,S*e){
  if(N(a)!=N(b) || memcmp(T(a),T(b),N(a))) return fail(e,"different transactions");
  O*o=cp(a);o->k[0]|=b->k[0];if(!o->x) o->x=b->x;return o;
}
static RB som(O*o,u64 v){W w={0};wbe(&w,!!o->x,1);if(o->x) wbe(&w,v,8);return rw(w);}
G(RB,PartiallySignedTransaction_fee_amount,som(o,o->x-1))
G(RB,PartiallySignedTransaction_fee_rate,som(o,o->x?(uintptr_t)fr((o->x-1.f)/N(o)):0))
RB F(PartiallySignedTransaction_json_serialize)(O*o,S*e){
  char h[65],f[24]="null";if(o->x) sprintf(f,"%llu",o->x-1ull);
  return ro(fm("{\"txid\":\"%s\",\"fee\":%s,\"signed\":%s}",tid(h,o),f,o->k[0]?"true":"false"));
}

/* chain and wallet */
O*F(Blockchain_new)(RB c,S*e){O*o=ob(c.d,c.len);free(c.d);return o;}
void F(Blockchain_broadcast)(O*c,O*tx,S*e){O*x=cp(tx);wb(c->v+1,&x,8);}
G(int32_t,Blockchain_get_height,LN(o))
RB F(Blockchain_get_block_hash)(O*c,int32_t h,S*e){
  char s[65];W w={0};if(h>LN(c)) return fail(e,"height above the chain"),(RB){0};
  wb(&w,T(c),N(c));wbe(&w,h,4);hx(s,64,w.d,w.n);free(w.d);return rs(s);
}
O*F(Blockchain_estimate_fee)(O*c,u64 t,S*e){return t?fr(1+20.f/t):fail(e,"target is 0");}
O*F(Wallet_new)(O*d,RB ch,RB net,RB db,S*e){
  O*w=ob("",0);R r=rr(ch);
  wb(w->v+2,T(d),N(d)+1);d=rbe(&r,1)?(O*)(uintptr_t)rbe(&r,8):d;wb(w->v+3,T(d),N(d)+1);
  w->net=en(net);free(ch.d);free(db.d);return w;
}
static char*addr(char*a,O*w,int k,u32 i){char h[65],*s=fm("%s|%d|%u",w->v[2+k].d,k,i);hx(h,38,s,strlen(s));free(s);sprintf(a,"%sq%s",PF[w->net%5],h);return a;}
static int mine(O*w,u8*sc,int n){
  char a[64];
  for(int k=0;k<2;k++) for(u32 i=0;i<w->k[k]+20;i++) if((int)strlen(addr(a,w,k,i))==n && !memcmp(a,sc,n)) return k+1;
  return 0;
}
static RB gaddr(O*w,int k,RB ix){
  R r=rr(ix);int v=rbe(&r,4);u32 i=rbe(&r,4),*c=w->k+k;char a[64];W o={0};free(ix.d);
  if(v==1) i=(*c)++;else if(v==2) i=*c?*c-1:0;else if(v==4) *c=i+1;
  wbe(&o,i,4);ws(&o,addr(a,w,k,i));return rw(o);
}
RB F(Wallet_get_address)(O*w,RB ix,S*e){return gaddr(w,0,ix);}
RB F(Wallet_get_internal_address)(O*w,RB ix,S*e){return gaddr(w,1,ix);}
int8_t F(Wallet_is_mine)(O*w,O*s,S*e){return mine(w,s->v->d,N(s))>0;}
G(RB,Wallet_network,ei(o->net,4))
typedef struct {u8 op[36];Out o;int kc;} U;
static int spent(O*w,u8*op){Tx t;for(int j=0;j<LN(w);j++) for(int k=ptx(LI(w,j),&t)?t.ni:0;k--;) if(!memcmp(t.i[k].id,op,36)) return 1;return 0;}
static int utxos(O*w,U*u,int all){
  int n=0;Tx t;
  for(int j=0;j<LN(w);j++){
    u8 d[32];dig(d,T(LI(w,j)),N(LI(w,j)));
    for(int k=0,m=ptx(LI(w,j),&t)?t.no:0;k<m && n<256;k++){
      U*x=u+n;memcpy(x->op,d,32);ple(x->op+32,k,4);x->o=t.o[k];
      if((x->kc=mine(w,x->o.sc,x->o.sn)) && (all || !spent(w,x->op))) n++;
    }
  }
  return n;
}
static U*fu(U*u,int n,u8*id){while(n--) if(!memcmp(u[n].op,id,36)) return u+n;return NULL;}
static void flows(O*w,O*x,u64*rc,u64*sn){
  Tx t;U u[256],*f;int n=utxos(w,u,1),ok=ptx(x,&t);*rc=*sn=0;
  for(Out*y=t.o;ok && y<t.o+t.no;y++) *rc+=mine(w,y->sc,y->sn)?y->v:0;
  for(In*y=t.i;ok && y<t.i+t.ni;y++) if((f=fu(u,n,y->id))) *sn+=f->o.v;
}
G(RB,Wallet_get_balance,({U u[256];u64 s=0;for(int n=utxos(o,u,0);n--;) s+=u[n].o.v;ei(s,8);}))
RB F(Wallet_list_unspent)(O*w,S*e){U u[256];int n=utxos(w,u,0);W o={0};wbe(&o,n,4);for(U*x=u;x<u+n;x++) wop(&o,x->op),wto(&o,&x->o),wbe(&o,x->kc,4);return rw(o);}
RB F(Wallet_list_transactions)(O*w,int8_t raw,S*e){
  W o={0},l={0};int c=0;u64 rc,sn;char s[65];
  for(int j=0;j<LN(w);j++){
    O*x=LI(w,j);flows(w,x,&rc,&sn);if(!rc && !sn) continue;
    c++;wbe(&l,raw,1);if(raw) wbe(&l,(uintptr_t)cp(x),8);
    ws(&l,tid(s,x));wbe(&l,rc,8);wbe(&l,sn,8);wbe(&l,0,1);
  }
  wbe(&o,c,4);wb(&o,l.d,l.n);free(l.d);return rw(o);
}
static void call(i64 h,int m,float f,char*msg){
  W w={0};u32 x;memcpy(&x,&f,4);
  if(m){wbe(&w,x,4);wbe(&w,!!msg,1);if(msg) ws(&w,msg);}
  cb(h,m,rw(w));free(w.d);
}
void F(Wallet_sync)(O*w,O*c,RB pr,S*e){
  R r=rr(pr);int p=rbe(&r,1) && cb,n=LN(c);i64 h=rbe(&r,8);char s[65];free(pr.d);
  for(int j=0;j<LN(w);j++) ofree(LI(w,j));
  w->v[1].n=0;
  for(int j=0;j<n;j++){O*x=cp(LI(c,j));if(p) call(h,1,100.f*j/n,tid(s,x));wb(w->v+1,&x,8);}
  if(p) call(h,1,100,NULL),call(h,0,0,NULL);
}

/* builders and signing */
static u64 up(double d){u64 v=d;return v+(v<d);}
static int has(W*w,u8*op){W t={0};wop(&t,op);int f=!!memmem(w->d,w->n,t.d,t.n);free(t.d);return f;}
int8_t F(Wallet_sign)(O*w,O*p,RB so,S*e){
  U u[256];Tx t;int n=utxos(w,u,0),ok=ptx(p,&t);free(so.d);
  for(In*x=t.i;ok && x<t.i+t.ni;x++) ok=!!fu(u,n,x->id);
  p->k[0]|=ok;return ok;
}
static void rcp(O*o,void*s,int n,u64 v){wle(o->v,v,8);wle(o->v,n,1);wb(o->v,s,n);o->k[0]++;o->y+=v;}
static void aop(W*w,RB b,int k){wb(w,b.d+k,b.len-k);free(b.d);}
#define SET(n,x,...) O*F(n)(O*h,##__VA_ARGS__,S*e){O*o=cp(h);x;return o;}
#define TB(n,x,...) SET(TxBuilder_##n,x,##__VA_ARGS__)
#define FL(n,b) TB(n,o->net|=b)
O*F(TxBuilder_new)(S*e){return ob("",0);}
TB(add_recipient,rcp(o,T(s),N(s),v),O*s,u64 v)
TB(set_recipients,R r=rr(l);o->v->n=o->k[0]=o->y=0;for(int k=rbe(&r,4);k--;){O*s=(O*)(uintptr_t)rbe(&r,8);rcp(o,T(s),N(s),rbe(&r,8));}free(l.d),RB l)
TB(add_data,b.d[2]=0x6a;rcp(o,b.d+2,b.len-2,0);free(b.d),RB b)
TB(add_utxo,aop(o->v+2,p,0),RB p) TB(add_utxos,aop(o->v+2,p,4),RB p)
TB(unspendable,o->v[3].n=0;aop(o->v+3,p,4),RB p) TB(add_unspendable,aop(o->v+3,p,0),RB p)
FL(manually_selected_only,1) FL(only_spend_change,2) FL(do_not_spend_change,4) FL(drain_wallet,8)
TB(drain_to,o->net|=16;o->v[4].n=0;wb(o->v+4,T(s),N(s)),O*s)
TB(fee_rate,o->f=f,float f) TB(fee_absolute,o->x=v+1,u64 v)
#define RBF(n) SET(n##_enable_rbf,o->k[1]=~0xfffffffdu) SET(n##_enable_rbf_with_sequence,o->k[1]=~s,u32 s)
RBF(TxBuilder) RBF(BumpFeeTxBuilder)
SET(BumpFeeTxBuilder_allow_shrinking,o->v[2].n=0;wb(o->v+2,a.d,a.len);free(a.d),RB a)
#define FEE (b->x?b->x-1:up((b->f?b->f:1.)*(19+41*ni+N(b)+dn)))
RB F(TxBuilder_finish)(O*b,O*w,S*e){
  U u[256];u8 use[256]={0};int n=utxos(w,u,0),f=b->net,ni=0,dn;u64 in=0,out=b->y,fee,rc,sn;char a[65];
  u8*ds=f&16?b->v[4].d:(u8*)addr(a,w,1,w->k[1]);dn=f&16?b->v[4].n:strlen(a);
  for(int p=0;p<2;p++) for(int i=0;i<n;i++){
    if(use[i] || (p?f&1 || has(b->v+3,u[i].op) || (f&2 && u[i].kc!=2) || (f&4 && u[i].kc!=1) || (!(f&8) && in>=out+FEE):!has(b->v+2,u[i].op))) continue;
    use[i]=1;in+=u[i].o.v;ni++;
  }
  if(in<out+(fee=FEE)) return fail(e,"insufficient funds"),(RB){0};
  W t={0},o={0};wle(&t,2,4);wle(&t,ni,1);
  for(int i=0;i<n;i++) if(use[i]) wb(&t,u[i].op,36),wle(&t,(u64)~b->k[1]<<8,5);
  wle(&t,b->k[0]+1,1);wb(&t,b->v->d,N(b));wle(&t,in-out-fee,8);wle(&t,dn,1);wb(&t,ds,dn);wle(&t,0,4);
  if(!(f&16)) w->k[1]++;
  O*p=ob(t.d,t.n);free(t.d);p->x=fee+1;flows(w,p,&rc,&sn);
  wbe(&o,(uintptr_t)p,8);wbe(&o,0,1);ws(&o,tid(a,p));wbe(&o,rc,8);wbe(&o,sn,8);wbe(&o,1,1);wbe(&o,fee,8);return rw(o);
}
O*F(BumpFeeTxBuilder_new)(RB id,float f,S*e){O*o=of(cs(id));o->f=f;return o;}
O*F(BumpFeeTxBuilder_finish)(O*b,O*w,S*e){
  O*p=NULL;Tx t;Out*s=NULL;u64 rc,sn,out=0,fee;char h[65];W*a=b->v+2;
  for(int j=0;j<LN(w);j++) if(!p && N(b)==64 && !memcmp(tid(h,LI(w,j)),T(b),64)) p=cp(LI(w,j));
  if(!p) return fail(e,"unknown txid");
  ptx(p,&t);flows(w,p,&rc,&sn);fee=up((double)b->f*N(p));
  for(Out*x=t.o;x<t.o+t.no;x++) if(out+=x->v,!s && (a->n?x->sn==a->n && !memcmp(x->sc,a->d,a->n):mine(w,x->sc,x->sn))) s=x;
  if(!s || s->v+sn-out<fee) return ofree(p),fail(e,"no output to shrink");
  ple(s->vp,s->v+sn-out-fee,8);for(In*x=t.i;x<t.i+t.ni;x++) ple(x->sc+x->sn,~b->k[1],4);
  p->x=fee+1;return p;
}
